package app.xigua;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.ToastUtil;

import com.cyrovia.xigua.XgSearchFrag;

import java.util.List;

import org.json.JSONObject;

/**
 * Observer for one search request: a non-empty list replaces the adapter's data, a null or empty
 * one shows the empty layout against the list view, and either way load-more is turned off and
 * marked ended, so no further page is asked for.
 */
public class SearchResultCallback extends BaseObserver<List<JSONObject>> {
    public final XgSearchFrag frag;

    public SearchResultCallback(XgSearchFrag xgSearchFrag, ViewContract view) {
        super(view);
        frag = xgSearchFrag;
    }

    @Override
    public void showMessage(String error, String message, boolean flag) {
        // Only message is shown; error and flag are ignored.
        ToastUtil.show(message);
    }

    @Override
    public void onSuccess(List<JSONObject> list) {
        if (list != null && list.size() > 0) {
            XgSearchFrag.getAdapter(frag).setNewData(list);
        } else {
            XgSearchFrag.getAdapter(frag).setEmptyView(LayoutIds.layout_empty, XgSearchFrag.getListView(frag));
        }
        XgSearchFrag.getAdapter(frag).setEnableLoadMore(false);
        XgSearchFrag.getAdapter(frag).loadMoreEnd();
    }
}
