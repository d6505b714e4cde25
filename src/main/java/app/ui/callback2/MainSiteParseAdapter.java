/*
 * List adapter for MainSiteParseFrag that binds JSON objects to rows. Each row's nameTv view shows
 * the object's "title" string.
 */
package app.ui.callback2;

import app.video.resource.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovia.video.fragment.MainSiteParseFrag;

import java.util.List;

import org.json.JSONObject;

public class MainSiteParseAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public final MainSiteParseFrag owner;
    public MainSiteParseAdapter(MainSiteParseFrag owner, int item, List<JSONObject> list) {
        super(item, list);
        this.owner = owner;
    }

    @Override
    public void convert(BaseViewHolder holder, JSONObject obj) {
        // optString turns a missing title key into an empty string instead of throwing.
        holder.setText(ViewIds.nameTv, obj.optString("title"));
    }
}
