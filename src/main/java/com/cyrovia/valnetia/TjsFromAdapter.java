/*
 * Adapter for the source-picker grid: each row shows an item's "name" and is drawn selected when
 * that name equals srcName, which the sheet sets before refreshing.
 */
package com.cyrovia.valnetia;

import android.widget.TextView;

import valnetia.app.LayoutId;
import valnetia.app.ViewId;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class TjsFromAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public String srcName;

    public TjsFromAdapter(List<JSONObject> lists) {
        super(LayoutId.item_from, lists);
    }

    /**
     * Only affects rows bound after this call, so callers refresh the adapter afterwards.
     */
    public void setSourceName(String srcName) {
        this.srcName = srcName;
    }

    @Override
    public void convert(BaseViewHolder holder, JSONObject jsonObject) {
        TextView titleTv = holder.getView(ViewId.titleTv);

        String name = jsonObject.optString("name");
        titleTv.setText(name);

        // With srcName null no row is selected, since equals(null) returns false.
        if (name.equals(srcName)) {
            titleTv.setSelected(true);
        } else {
            titleTv.setSelected(false);
        }

    }


}
