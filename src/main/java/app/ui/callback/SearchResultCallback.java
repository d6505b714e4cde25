/*
 * Observer for search results. It loads the list into the fragment's adapter, or an empty list
 * plus an empty-state view when there are no results. It then turns paging off, and any error
 * message is shown as a toast.
 */
package app.ui.callback;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.util2.ToastHelper;

import com.lx.md5.R;
import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.fragment.SearchFrag2;

import java.util.ArrayList;
import java.util.List;

public class SearchResultCallback extends BaseObserver<List<ListEntity>> {

    public final SearchFrag2 fragment;

    public SearchResultCallback(SearchFrag2 fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<ListEntity> list) {
        // Null and empty both lead here; a new ArrayList is passed rather than null so the adapter
        // keeps a non-null list.
        if (null == list || 0 >= list.size()) {
            SearchFrag2.getAdapter(fragment).setNewData(new ArrayList<ListEntity>());
            SearchFrag2.getAdapter(fragment).setEmptyView(R.layout.layout_empty, SearchFrag2.getListView(fragment));
        } else {
            SearchFrag2.getAdapter(fragment).setNewData(list);
        }
        // Load-more is disabled in both branches, so each result set is treated as one final page.
        SearchFrag2.getAdapter(fragment).setEnableLoadMore(false);
        SearchFrag2.getAdapter(fragment).loadMoreEnd();
    }

    @Override
    public void showMessage(String code, String msg, boolean isToast) {
        // Only msg is shown; code and isToast are ignored, so every message becomes a toast.
        ToastHelper.show(msg);
    }
}
