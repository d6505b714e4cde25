/*
 * Binds image entries, held as JSON objects, to grid cells. Glide loads the "path" value
 * center-cropped into the thumbnail, and the check view shows whether the entry is in
 * SelectImgFragment's selected list. Check-view clicks are registered as child clicks so that the
 * fragment's adapter listener can toggle the selection.
 */
package app.select.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.select.ui.main.SelectImgFragment;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.util.List;

import org.json.JSONObject;

public class  ImgAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public final SelectImgFragment fragment;

    public ImgAdapter(SelectImgFragment fragment, int layoutId, List data) {
        super(layoutId, data);
        this.fragment = fragment;

    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        helper.addOnClickListener(R.id.check_view);
        ImageView thumbnail = helper.getView(R.id.media_thumbnail);
        String path = item.optString("path");
        RequestBuilder<Drawable> requestBuilder = Glide.with(fragment.getActivity()).load(path).centerCrop();
        requestBuilder.into(thumbnail);
        CheckView checkView = helper.getView(R.id.check_view);
        checkView.setVisibility(View.VISIBLE);
        // contains relies on JSONObject equality, which is identity, so only the very instance
        // held by the adapter counts as selected.
        if (SelectImgFragment.getSelectedList(fragment).contains(item)) {
            // Both branches set the state because rows are recycled and would otherwise keep a
            // previous item's check.
            checkView.setChecked(true);
        }else {
            checkView.setChecked(false);
        }
    }
}
