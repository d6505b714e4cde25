/*
 * Displays images in a grid. Glide loads each item string at a square size equal to one third of
 * the screen width, so the decoded bitmaps match a three-column cell.
 */
package com.cyrovia.md5.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.APP;

import java.text.SimpleDateFormat;
import java.util.List;

public class GridImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Computed once in the constructor. A 1080-pixel-wide screen gives 360, and because integer
     * division drops the remainder, 1081 also gives 360.
     */
    public final int itemSize;

    public GridImgAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);

        // APP.context is read here, so it must be set before the adapter is constructed.
        WindowManager windowManager = (WindowManager) APP.context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            //noinspection ConstantConditions
            windowManager.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            //noinspection deprecation
            width = windowManager.getDefaultDisplay().getWidth();
        }
        itemSize = width / 3;
    }

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView img = helper.getView(R.id.img);
        Glide.with(mContext).load(item).override(itemSize, itemSize).into(img);
    }
}
