package rr.app.callback;

import android.text.TextUtils;

import app.net.rx.BaseObserver;
import app.util2.ToastHelper;
import app.ui.mvp.ViewContract;

import com.cyrovia.rr.app.RrAppDetailActivity;

public class RrAppDetailEpisodeCallback extends BaseObserver<String> {
    private final RrAppDetailActivity activity;
    private final int position;

    public RrAppDetailEpisodeCallback(RrAppDetailActivity activity, ViewContract contract, int position) {
        super(contract);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(String response) {
        if(!TextUtils.isEmpty(response)) {
            String title = (String) RrAppDetailActivity.keysOf(activity).get(position);
            activity.play(RrAppDetailActivity.titleOf(activity), title, response);
        }else{
            ToastHelper.showToast("解析失败");
        }
    }
}
