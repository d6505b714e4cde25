package rr.app.callback;

import android.text.TextUtils;

import app.net.rx.BaseObserver;
import app.util2.ToastHelper;
import app.ui.mvp.ViewContract;

import com.cyrovia.rr.app.RrAppDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class RrAppDetailInfoCallback extends BaseObserver<JSONObject> {
    private final RrAppDetailActivity activity;

    public RrAppDetailInfoCallback(RrAppDetailActivity activity, ViewContract contract) {
        super(contract);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if(response!=null && response.optString("code").matches("0+")) {
                JSONObject obj = response.optJSONObject("data");
                JSONObject obj2 = obj.optJSONObject("dramaDetail");
                if(obj2!=null && obj2.optJSONObject("season")!=null) {
                    JSONObject sea = obj2.optJSONObject("season");
                    RrAppDetailActivity.assignSummary(activity, sea.optString("brief"));
                    if(TextUtils.isEmpty(RrAppDetailActivity.thumbOf(activity))) {
                        String url = sea.optString("cover");
                        RrAppDetailActivity.assignThumb(activity, url);
                    }
                    RrAppDetailActivity.assignType(activity, sea.optString("cat"));
                    RrAppDetailActivity.assignCountry(activity, sea.optString("area"));
                    RrAppDetailActivity.assignYear(activity, sea.optString("year"));
                    RrAppDetailActivity.assignScore(activity, sea.optString("score"));
                    JSONArray rolArray = sea.optJSONArray("actors");
                    if(rolArray != null) {
                        StringBuilder builder = new StringBuilder();
                        for(int i=0;i<rolArray.length();i++) {
                            if(builder.length()>0) builder.append(",");
                            builder.append(rolArray.optJSONObject(i).optString("name"));
                        }
                        RrAppDetailActivity.assignActor(activity, builder.toString());
                    }
                    RrAppDetailActivity.assignTag(activity, sea.optString("playDateInfo"));
                    RrAppDetailActivity.assignSingle(activity, sea.optBoolean("isMovie"));
                }

                if(obj.optJSONObject("episodeList")!=null) {
                    JSONArray eps = obj.optJSONObject("episodeList").optJSONArray("episodeList");
                    if(eps!=null && eps.length()>0) {
                        for(int i=0;i<eps.length();i++){
                            JSONObject item = eps.optJSONObject(i);
                            String title = item.optString("episodeNo");
                            String text = item.optString("text");
                            if(!TextUtils.isEmpty(text)) {
                                title = text;
                            }
                            RrAppDetailActivity.keysOf(activity).add(title);
                            RrAppDetailActivity.episodeUrlsOf(activity).add(item.optString("sid"));
                        }
                    }else {
                        ToastHelper.showLongToast("请使用其他来源观看");
                    }
                }
            }
            activity.populateViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
