/*
 * Adapter that binds each JSONObject in data to a layoutResId item view by writing its "title"
 * into android.R.id.text1.
 */
package app.m3u8;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovia.md5.app.m3u8.LocalM3u8Fragment;

import java.util.List;

import org.json.JSONObject;

public class LocalM3u8Adapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public final LocalM3u8Fragment fragment;

    public LocalM3u8Adapter(LocalM3u8Fragment fragment, int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder holder, JSONObject item) {
        // optString returns an empty string when "title" is absent, so such rows show blank text.
        String title = item.optString("title");
        holder.setText(android.R.id.text1, title);
    }
}
