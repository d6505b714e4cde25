/*
 * Binds each DocumentFile to a list row showing its size, last-modified time, a Glide thumbnail
 * loaded from its URI, and a name cell. The mode string given at construction decides how the name
 * cell and download button look. In the "下载" mode the row shows the real file name and the
 * download button is hidden. In any other mode the row shows a number derived from the name, and
 * the button stays visible.
 */
package com.cyrovia.md5.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import app.common.util.FileUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<DocumentFile, BaseViewHolder> {
    /**
     * One formatter instance is shared by every row bind; SimpleDateFormat keeps mutable state
     * between calls.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public String mode;

    public VideoAdapter(int layoutResId, @Nullable List<DocumentFile> data, String action) {
        super(layoutResId, data);
        this.mode = action;
    }

    @Override
    public void convert(BaseViewHolder helper, DocumentFile item) {
        ImageView iconView = helper.getView(R.id.img);
        View downView = helper.getView(R.id.downBtn);
        TextView nameTv = (TextView) helper.getView(R.id.nameTv);

        // Registering downBtn as a child click target routes its taps to the adapter's child-click
        // listener; in the "下载" mode the button is then hidden with GONE, so it takes up no space.
        helper.addOnClickListener(new int[]{R.id.downBtn})
                .setText(R.id.sizeTv, FileUtils.formatFileSize(item.length()))
                .setText(R.id.timeTv, dateFormat.format(new Date(item.lastModified())));

        if ("下载".equals(mode)) {
            downView.setVisibility(View.GONE);
            nameTv.setText(item.getName());
        } else {
            // Shows the absolute value of the name's hash code instead of the name itself, e.g. a
            // name hashing to -12345 is shown as 12345. Math.abs(Integer.MIN_VALUE) stays
            // negative, so that one hash would still show a minus sign.
            nameTv.setText(Math.abs(item.getName().hashCode()) + "");
        }

        // The placeholder stays visible until Glide finishes decoding the URI, or stays
        // permanently if decoding fails; centerCrop fills the ImageView and crops any overflow.
        Glide.with(mContext).load(item.getUri())
                .placeholder(R.mipmap.default_img)
                .centerCrop()
                .into(iconView);
    }
}
