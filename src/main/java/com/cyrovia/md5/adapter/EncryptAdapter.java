/*
 * Renders EncryptItem rows from their stored path, title, time and thumb. An empty title falls
 * back to the file name. When the file is absent, the size cell reads "文件不存在" and the item's id is
 * appended to missingIds, which callers read through getMissingIds.
 */
package com.cyrovia.md5.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.data.model.EncryptItem;
import app.common.util.FileUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EncryptAdapter extends BaseQuickAdapter<EncryptItem, BaseViewHolder> {

    /**
     * Grows on every bind of a missing file, so scrolling a row away and back adds its id again.
     * Nothing here clears it, so it can hold duplicates.
     */
    public List<Integer> missingIds = new ArrayList<>();

    public EncryptAdapter(int layoutResId, @Nullable List<EncryptItem> data) {
        super(layoutResId, data);
    }

    public List<Integer> getMissingIds() {
        return missingIds;
    }

    @Override
    public void convert(BaseViewHolder helper, EncryptItem item) {
        ImageView img = helper.getView(R.id.img);
        TextView sizeTv = helper.getView(R.id.sizeTv);

        File file = new File(item.getPath());
        String title = item.getTitle();
        if (TextUtils.isEmpty(title)) {
            // For example, a path ending in clip.mp4 with an empty title shows clip.mp4.
            title = file.getName();
        }
        if (file.exists()) {
            sizeTv.setText(FileUtils.formatFileSize(file.length()));
        } else {
            missingIds.add(item.getId());
            sizeTv.setText("文件不存在");
        }

        helper
                .setText(R.id.nameTv, title)
                .setText(R.id.timeTv, item.getTime());

        String thumb = item.getThumb();
        // With no thumb the earlier load is cleared, so a reused row drops its earlier image.
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(mContext).load(thumb).centerCrop().into(img);
        } else {
            Glide.with(mContext).clear(img);
        }
    }
}
