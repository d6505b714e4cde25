/*
 * Binds DemoInfo rows by writing the item's mHintId into both the name and size TextViews. The
 * image view is looked up but is given no content.
 */
package com.cyrovia.md5.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.videoeditor.DemoInfo;

import java.util.List;

public class EditorMainAdapter extends BaseQuickAdapter<DemoInfo, BaseViewHolder> {

    /**
     * The caller supplies the layout, which must contain nameTv, sizeTv and img.
     */
    public EditorMainAdapter(int layoutResId, @Nullable List<DemoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DemoInfo item) {
        ImageView imageView = helper.getView(R.id.img);

        helper
                .setText(R.id.nameTv, item.mHintId)
                .setText(R.id.sizeTv, item.mHintId);
    }
}
