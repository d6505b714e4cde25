package rr.app.callback;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.rr.app.RrHomeFragment;
import com.cyrovia.rr.entity.FilmSection;

import java.util.List;

public class RrHomeSectionCallback extends BaseObserver<List<FilmSection>> {
    private final RrHomeFragment fragment;
    public RrHomeSectionCallback(RrHomeFragment fragment, ViewContract contract, boolean clearCache) {
        super(contract, clearCache);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FilmSection> response) {
        if(response!=null) {
            if(RrHomeFragment.getPage(fragment) == 1) {
                RrHomeFragment.getSections(fragment).clear();
                RrHomeFragment.getSections(fragment).addAll(response);
                RrHomeFragment.getAdapter(fragment).notifyDataSetChanged();
            }else {
                RrHomeFragment.getAdapter(fragment).addData(response);
            }
        }
        if(RrHomeFragment.hasMore(fragment)) {
            RrHomeFragment.getAdapter(fragment).loadMoreComplete();
        }else {
            RrHomeFragment.getAdapter(fragment).loadMoreEnd();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        RrHomeFragment.getSwipeRefreshLayout(fragment).setRefreshing(false);
        RrHomeFragment.onLoadFinished(fragment);
    }
}
