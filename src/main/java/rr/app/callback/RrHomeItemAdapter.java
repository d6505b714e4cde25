package rr.app.callback;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.rr.data.FilterDrawableIds;
import app.rr.data.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovia.rr.app.RrHomeAdapter;

import java.util.List;

import org.json.JSONObject;

public class RrHomeItemAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    private final RrHomeAdapter adapter;

    public RrHomeItemAdapter(RrHomeAdapter adapter, int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
        this.adapter = adapter;
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject data) {
        ImageView thumbIv = helper.getView(ViewIds.thumb);
        String url = data.optString("coverUrl");
        String tag = data.optString("score", "7");
        String name = data.optString("title");
        String id = data.optString("dramaId");
        if(!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).placeholder(FilterDrawableIds.gray).into(thumbIv);
        }
        TextView tagTv = helper.getView(ViewIds.tagTv);
        if(!TextUtils.isEmpty(tag)) tagTv.setText(tag);
        else tagTv.setText("");

        TextView titleTv = helper.getView(ViewIds.titleTv);
        titleTv.setText(name);

        helper.itemView.setOnClickListener(v -> {
            if(RrHomeAdapter.itemClickListenerOf(adapter)!=null) {
                RrHomeAdapter.itemClickListenerOf(adapter).onItemClick(data, name, id);
            }
        });
    }
}
