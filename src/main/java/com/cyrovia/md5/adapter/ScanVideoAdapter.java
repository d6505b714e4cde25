/*
 * Lists scanned video files grouped into sections. Header entries show their header text through
 * item_scan_video_more. Content entries wrap a File shown in item_video with its size,
 * modification time, a Glide thumbnail and a download button wired as a child-click target.
 * BaseSectionQuickAdapter picks convertHead or convert depending on whether the MySection is a
 * header.
 */
package com.cyrovia.md5.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.FileUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.model.dao.entity.MySection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScanVideoAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    public ScanVideoAdapter(List<MySection> data) {
        super(R.layout.item_video, R.layout.item_scan_video_more, data);
    }

    @Override
    public void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.typeNameTv, item.header);
    }

    @Override
    public void convert(BaseViewHolder helper, MySection item) {
        File file = item.t;
        ImageView imageView = helper.getView(R.id.img);
        TextView titleTv = helper.getView(R.id.nameTv);
        helper.addOnClickListener(R.id.downBtn);

        helper.setText(R.id.sizeTv, FileUtils.formatFileSize(file.length()));
        helper.setText(R.id.timeTv, dateFormat.format(new Date(file.lastModified())));
        // Math.abs of Integer.MIN_VALUE stays negative, so a label can still begin with a minus
        // sign.
        titleTv.setText("" + Math.abs(file.getName().hashCode()));

        Glide.with(mContext).load(file).placeholder(R.mipmap.default_img).centerCrop().into(imageView);
    }

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
