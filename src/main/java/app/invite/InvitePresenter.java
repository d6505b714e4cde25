package app.invite;

import android.app.Activity;

import app.common.util.ConfigKeys;
import app.common.util.HttpUtils;
import app.util2.DeviceIdUtil;
import app.util2.Prefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Invite backend: GET baseUrl+"invite/count?devId=" answers {"count":n,"endTime":ms} (the VIP end
 * the server grants for the invites), GET baseUrl+"invite/submit?devId=&code=" answers {"code":100..104}.
 * The inviter and the end time the server sent are kept in Prefs.
 */
public class InvitePresenter {

    public void refresh(Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("devId", DeviceIdUtil.getDeviceId(activity));
        Observable.fromCallable(() -> {
            JSONObject json = new JSONObject(HttpUtils.getWithParams(ConfigKeys.baseUrl + "invite/count", map));
            Prefs.put("inviteVipEnd", json.optLong("endTime"));
            return json.optInt("count");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteCountCallback(this, null, false));
    }

    public void submitInvite(Activity activity, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("devId", DeviceIdUtil.getDeviceId(activity));
        map.put("code", code.trim());
        Observable.fromCallable(() -> {
            int result = new JSONObject(HttpUtils.getWithParams(ConfigKeys.baseUrl + "invite/submit", map)).optInt("code", 103);
            if (result == 100) Prefs.put("inviteCode", code.trim());
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteResultCallback(this, null));
    }

    public String getInviteCode() {
        return (String) Prefs.get("inviteCode", "");
    }

    public long getVipEndTime() {
        return (Long) Prefs.get("inviteVipEnd", 0L);
    }

    public boolean isVip() {
        return getVipEndTime() > System.currentTimeMillis();
    }
}
