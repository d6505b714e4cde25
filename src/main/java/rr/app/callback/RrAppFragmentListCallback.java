package rr.app.callback;

import app.net.rx.BaseObserver;
import app.rr.data.LayoutIds;
import app.util2.ToastHelper;
import app.ui.mvp.ViewContract;

import com.cyrovia.rr.app.RRAppFragment;

import java.util.List;

import org.json.JSONObject;

public class RrAppFragmentListCallback extends BaseObserver<List<JSONObject>> {
    private final RRAppFragment fragment;

    public RrAppFragmentListCallback(RRAppFragment fragment, ViewContract contract) {
        super(contract);
        this.fragment = fragment;
    }

    @Override
    public void showMessage(String code, String msg, boolean cancelled) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void onSuccess(List<JSONObject> response) {
        if(response!=null && response.size()>0) {
            RRAppFragment.adapterOf(fragment).setNewData(response);
        }else {
            RRAppFragment.adapterOf(fragment).setEmptyView(LayoutIds.layout_empty, RRAppFragment.listViewOf(fragment));
        }
        RRAppFragment.adapterOf(fragment).setEnableLoadMore(false);
        RRAppFragment.adapterOf(fragment).loadMoreComplete();
    }
}
