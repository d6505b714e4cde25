/*
 * Binds history rows: each JSON record's "path" names a file whose name, size, time and thumbnail
 * fill the row. Records whose file has gone show only the name, with size and time cleared. The
 * activity provides the date format and receives clicks on the reverse button.
 */
package app.ui2;

import android.text.TextUtils;
import android.widget.ImageView;

import app.common.util.FileUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.HistoryActivity;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HistoryAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public final HistoryActivity activity;

    public HistoryAdapter(HistoryActivity activity, int layoutResId, List list) {
        super(layoutResId, list);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, JSONObject object) {
        String path = object.optString("path");
        File file = new File(path);
        // The click listener is registered on every bind, whether or not the button ends up
        // visible.
        baseViewHolder.addOnClickListener(R.id.reverseBtn);
        // A row whose file no longer exists shows only the file name.
        if(file.exists()) {
            String timeString = object.optString("time");
            // Only a string of exactly 13 digits, read as epoch milliseconds, is formatted; any
            // other value leaves timeTv as it is.
            if (timeString.matches("\\d{13}")) {
                baseViewHolder.setText(R.id.timeTv, HistoryActivity.getTimeFormat(activity).format(new Date(Long.valueOf(timeString))));
            }
            baseViewHolder.setText(R.id.nameTv, file.getName()).setText(R.id.sizeTv, FileUtils.formatFileSize(file.length()));
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.img);
            // mContext comes from BaseQuickAdapter; centerCrop fills the thumbnail view while
            // keeping the image's aspect ratio.
            Glide.with(mContext).load(file).centerCrop().into(imageView);
            String value1 = object.optString("value1");
            // reverseBtn is hidden for an empty or absent "value1" and shown otherwise.
            if (TextUtils.isEmpty(value1)) {
                baseViewHolder.setVisible(R.id.reverseBtn,false);
            } else {
                baseViewHolder.setVisible(R.id.reverseBtn,true);
            }
        } else {
            // Size and time are cleared so a recycled row does not keep values from a file that
            // still existed.
            baseViewHolder.setText(R.id.nameTv, file.getName()).setText(R.id.sizeTv, "").setText(R.id.timeTv, "");
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.img);
            // The load is still started for the missing file, so Glide takes the failure path for
            // that view.
            Glide.with(mContext).load(file).centerCrop().into(imageView);
        }
    }
}
