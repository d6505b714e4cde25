package app.parse.handler;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.parse.shortvideo.BatchRsDyActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * Feed pages: the first replaces the list, later ones are appended; the spinner stops at the end.
 */
public class BatchRsDyLoadCallback extends BaseObserver<Object> {
    public final BatchRsDyActivity activity;
    /** The first page of a load replaces what an earlier load showed. */
    public boolean first = true;

    public BatchRsDyLoadCallback(BatchRsDyActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object o) {
        if (first) BatchRsDyActivity.getData(activity).clear();
        first = false;
        BatchRsDyActivity.getData(activity).addAll((List<JSONObject>) o);
        BatchRsDyActivity.getAdapter(activity).notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        BatchRsDyActivity.getRefreshLayout(activity).setRefreshing(false);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        BatchRsDyActivity.getRefreshLayout(activity).setRefreshing(false);
    }
}
