/*
 * Lists video files with their size, modification time and a Glide thumbnail loaded from the file
 * itself, showing the placeholder image until the load finishes. The category passed at
 * construction decides how each row is labelled. For "下载" the download button is hidden and the
 * real file name is shown. For any other category the name is replaced by the absolute value of
 * its hash code.
 */
package com.cyrovia.md5.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.util.FileUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DownVideoAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    public String category;

    public DownVideoAdapter(int layoutResId, @Nullable List<File> data, String category) {
        super(layoutResId, data);
        this.category = category;
    }

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void convert(BaseViewHolder helper, File item) {
        ImageView imageView = helper.getView(R.id.img);

        View downBtn = helper.getView(R.id.downBtn);
        TextView nameTv = helper.getView(R.id.nameTv);

        //设置监听
        helper.addOnClickListener(R.id.downBtn);
        helper.setText(R.id.sizeTv, FileUtils.formatFileSize(item.length()));
        helper.setText(R.id.timeTv, dateFormat.format(new Date(item.lastModified())));

        if ("下载".equals(category)) {
            downBtn.setVisibility(View.GONE);
            nameTv.setText(item.getName());
        } else {
            // Math.abs of Integer.MIN_VALUE stays negative, so this label can still start with a
            // minus sign.
            nameTv.setText("" + Math.abs(item.getName().hashCode()));
        }

        Glide.with(mContext).load(item).placeholder(R.mipmap.default_img).centerCrop().into(imageView);
    }
}
