package app.parse.handler;

import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.parse.shortvideo.BatchRs2Activity;

import org.json.JSONObject;

import java.util.List;

/**
 * "加载全部": appends each page as it arrives; the end of the pages ends loading more.
 */
public class BatchRs2LoadMoreCallback extends BaseObserver<Object> {
    public final BatchRs2Activity activity;

    public BatchRs2LoadMoreCallback(BatchRs2Activity activity, ViewContract view, boolean showDialog) {
        super(view, showDialog);
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object o) {
        BatchRs2Activity.getData(activity).addAll((List<JSONObject>) o);
        BatchRs2Activity.getAdapter(activity).notifyDataSetChanged();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        BatchRs2Activity.getAdapter(activity).loadMoreEnd();
        ToastUtil.showShortToast("已加载全部" + BatchRs2Activity.getData(activity).size() + "个作品");
    }
}
