/*
 * An observer for one filtered page. Page 1 replaces the fragment's data list and redraws the
 * whole adapter; later pages are appended through the adapter. An empty page shows the empty
 * layout and ends load-more. Otherwise load-more is completed, and on page 1 the fragment's
 * first-page hook runs.
 */
package app.rr.data;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.video.model.entity.BajieBean;
import com.cyrovia.rr.RRFilterFragment;

import java.util.List;

public class FilterListCallback extends BaseObserver<List<BajieBean>> {
    private final RRFilterFragment fragment;

    public FilterListCallback(RRFilterFragment rrFilterFragment, ViewContract viewContract) {
        super(viewContract);
        this.fragment = rrFilterFragment;

    }

    @Override
    public void onSuccess(List<BajieBean> result) {
        // A null result leaves both the list and the load-more state untouched.
        if (result == null) {
            return;
        }
        if (RRFilterFragment.getPage(fragment) == 1) {
            RRFilterFragment.getDataList(fragment).clear();
            RRFilterFragment.getDataList(fragment).addAll(result);
            RRFilterFragment.getAdapter(fragment).notifyDataSetChanged();
        } else {
            RRFilterFragment.getAdapter(fragment).addData(result);
        }
        // On page 1 the list was already cleared above, so an empty first page shows the empty
        // view over a blank list.
        if (result.size() == 0) {
            RRFilterFragment.getAdapter(fragment).setEmptyView(LayoutIds.layout_empty, RRFilterFragment.getRecyclerView(fragment));
            RRFilterFragment.getAdapter(fragment).loadMoreEnd();
            return;
        }
        RRFilterFragment.getAdapter(fragment).loadMoreComplete();
        if (RRFilterFragment.getPage(fragment) == 1) {
            RRFilterFragment.onFirstPageLoaded(fragment);
        }
    }
}
