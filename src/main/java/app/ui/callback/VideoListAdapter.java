/*
 * Quick adapter that binds each JSONObject to a row by setting its title text on nameTv.
 */
package app.ui.callback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.fragment.ParseVideoFragment;

import java.util.List;

import org.json.JSONObject;

public class VideoListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public final ParseVideoFragment fragment;

    public VideoListAdapter(ParseVideoFragment fragment, int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        // optString returns an empty string when "title" is missing, so such rows show blank text
        // instead of failing.
        helper.setText(R.id.nameTv, item.optString("title"));
    }
}
