/*
 * Binds one media entry, held as a JSON object, to a grid or list cell. The icon comes from the
 * "thumb" URL when one is present and from "path" otherwise. The "name" and "size" strings are
 * shown as given.
 */
package app.select;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.SelectMediaActivity;

import java.util.List;

import org.json.JSONObject;

public class SelectMediaAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public final SelectMediaActivity activity;

    public SelectMediaAdapter(SelectMediaActivity activity, int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        ImageView img = helper.getView(R.id.icon);
        String thumb = item.optString("thumb");
        String path = item.optString("path");
        // optString returns an empty string for a missing key, so an entry without "thumb" falls
        // back to loading its "path".
        if (!TextUtils.isEmpty(thumb)) {
            // Glide is bound to the application context, so these loads are not tied to the
            // activity's lifecycle.
            Glide.with(APP.context)
                    .load(thumb)
                    .centerCrop().into(img);
        } else {
            Glide.with(APP.context)
                    .load(path)
                    .centerCrop().into(img);
        }
        helper.setText(R.id.nameTv, item.optString("name"));
        // The size is displayed exactly as stored in the JSON and is not formatted here.
        helper.setText(R.id.sizeTv, item.optString("size"));
    }
}
