package app.parse.handler;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.parse.shortvideo.BatchRs2Activity;

import org.json.JSONObject;

import java.util.List;

/**
 * One page of works: page 1 replaces the list, later pages are appended; an empty page ends
 * loading more.
 */
public class BatchRs2RefreshCallback extends BaseObserver<Object> {
    public final BatchRs2Activity activity;

    public BatchRs2RefreshCallback(BatchRs2Activity activity, ViewContract view, boolean showDialog) {
        super(view, showDialog);
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object o) {
        List<JSONObject> list = (List<JSONObject>) o;
        if (BatchRs2Activity.getPage(activity) == 1) BatchRs2Activity.getData(activity).clear();
        BatchRs2Activity.getData(activity).addAll(list);
        BatchRs2Activity.getAdapter(activity).notifyDataSetChanged();
        if (list.isEmpty()) BatchRs2Activity.getAdapter(activity).loadMoreEnd();
        else BatchRs2Activity.getAdapter(activity).loadMoreComplete();
    }
}
