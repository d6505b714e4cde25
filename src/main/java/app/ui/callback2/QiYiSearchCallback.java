/*
 * Observer for search results. It appends each non-empty batch to the QiYiSearchFrag result list
 * and refreshes the adapter. It hands the adapter to the fragment once there is something to show,
 * then moves focus to the swipe refresh layout. Messages are shown as toasts.
 */
package app.ui.callback2;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;
import app.util2.ToastHelper;

import com.cyrovia.video.fragment.QiYiSearchFrag;

import java.util.LinkedList;

import org.json.JSONObject;

public class QiYiSearchCallback extends BaseObserver<LinkedList<JSONObject>> {
    public final QiYiSearchFrag owner;
    public QiYiSearchCallback(QiYiSearchFrag owner, ViewContract view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public void onSuccess(LinkedList<JSONObject> vodList) {
        // Results build up across calls, since nothing here clears the list; each batch goes after
        // the earlier ones.
        if (vodList != null && vodList.size() > 0) {
            QiYiSearchFrag.getResults(owner).addAll(vodList);
            QiYiSearchFrag.getAdapter(owner).notifyDataSetChanged();
        }
        // The adapter is attached even with no results when an empty view is shown.
        if (QiYiSearchFrag.getResults(owner).size() != 0 || QiYiSearchFrag.getAdapter(owner).getEmptyViewCount() != 0) {
            owner.onAdapterReady(QiYiSearchFrag.getAdapter(owner));
        }
        QiYiSearchFrag.getSwipeRefreshLayout(owner).requestFocus();
    }

    @Override
    public void showMessage(String code, String msg, boolean error) {
        // The code and error flag are ignored; only the message text is shown.
        ToastHelper.show(msg);
    }
}
