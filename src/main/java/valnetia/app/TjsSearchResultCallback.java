package valnetia.app;

import app.net.rx.BaseObserver;
import app.util2.ToastHelper;
import app.ui.mvp.ViewContract;

import com.cyrovia.valnetia.TjsSearchFrag;

import java.util.LinkedList;

import org.json.JSONObject;

public class TjsSearchResultCallback extends BaseObserver<LinkedList<JSONObject>> {
    private final TjsSearchFrag fragment;

    public TjsSearchResultCallback(TjsSearchFrag fragment, ViewContract contract) {
        super(contract);
        this.fragment = fragment;
    }

    @Override
    public void showMessage(String code, String msg, boolean cancelled) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void onSuccess(LinkedList<JSONObject> response) {
        if(response!=null && response.size()>0) {
            TjsSearchFrag.getResults(fragment).addAll(response);
            TjsSearchFrag.getAdapter(fragment).notifyDataSetChanged();
        }
        if(!(TjsSearchFrag.getResults(fragment).size() == 0 && TjsSearchFrag.getAdapter(fragment).getEmptyViewCount() == 0)) {
            fragment.onAdapterAttached(TjsSearchFrag.getAdapter(fragment));
        }
        TjsSearchFrag.getSwipeRefreshLayout(fragment).requestFocus();
    }
}
