package valnetia.app;

import android.text.TextUtils;

import app.net.rx.BaseObserver;
import app.util2.ToastHelper;
import app.ui.mvp.ViewContract;

import com.cyrovia.valnetia.TjsDetailActivity;

public class TjsDetailEpisodeCallback extends BaseObserver<String> {
    private final TjsDetailActivity activity;
    private final int position;

    public TjsDetailEpisodeCallback(TjsDetailActivity activity, ViewContract contract, int position) {
        super(contract);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(String response) {
        if(!TextUtils.isEmpty(response)) {
            String title = (String) TjsDetailActivity.getKeys(activity).get(position);
            activity.play(TjsDetailActivity.getVideoTitle(activity), title, response);
        }else{
            ToastHelper.showToast("解析失败");
        }
    }
}
