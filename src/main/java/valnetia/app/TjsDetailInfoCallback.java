package valnetia.app;

import app.net.rx.BaseObserver;
import app.util2.ToastHelper;
import app.ui.mvp.ViewContract;

import com.cyrovia.valnetia.TjsDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class TjsDetailInfoCallback extends BaseObserver<JSONObject> {
    private final TjsDetailActivity activity;

    public TjsDetailInfoCallback(TjsDetailActivity activity, ViewContract contract) {
        super(contract);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if(response!=null && response.optInt("code")==0) {
                JSONObject obj = response.optJSONObject("data").optJSONObject("info");
                if(obj != null && obj.optJSONArray("videos")!=null) {
                    int channelId = obj.optInt("channel_id");
                    TjsDetailActivity.setEpisodeMode(activity, channelId==1);
                    TjsDetailActivity.setSources(activity, obj.optJSONArray("source"));
                    TjsDetailActivity.applyCheckedSource(activity);
                    JSONArray eps = obj.optJSONArray("videos");
                    if(eps!=null && eps.length()>0) {
                        TjsDetailActivity.getKeys(activity).clear();
                        TjsDetailActivity.getChapterIds(activity).clear();
                        for(int i=0;i<eps.length();i++){
                            JSONObject item = eps.optJSONObject(i);
                            String key = item.optString("title");
                            if(key.matches("第\\d+\\S")) {
                                key = key.substring(1, key.length()-1);
                            }
                            TjsDetailActivity.getKeys(activity).add(key);
                            TjsDetailActivity.getChapterIds(activity).add(item.optString("chapter_id"));
                        }
                    }else {
                        ToastHelper.showLongToast("请使用其他来源观看");
                    }
                }
            }
            if(TjsDetailActivity.getAdapter(activity) == null) {
                activity.updateViews();
            }else {
                TjsDetailActivity.getAdapter(activity).notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
