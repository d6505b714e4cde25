package app.parse.handler;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import org.json.JSONObject;

import java.util.List;

/**
 * One batch result per cell: its cover and description (BatchRsActivity, BatchRs2Activity, BatchRsDyActivity).
 */
public class BatchRsAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public final Activity activity;

    public BatchRsAdapter(Activity activity, int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        helper.setText(R.id.descTv, item.optString("desc"));
        ImageView img = helper.getView(R.id.img);
        Glide.with(activity).load(item.optString("cover")).placeholder(R.mipmap.default_img).into(img);
    }
}
