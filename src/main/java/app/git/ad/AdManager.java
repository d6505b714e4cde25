/*
 * Keeps reward points and a per-day counter in the "award" SharedPreferences. The day counter is
 * stored as "yyyy-MM-dd;n" and counts as 0 once the stored date is not today. showSplashAd and
 * showBannerAt return early for VIP users, and the reward video posts an AdPlaceholder on
 * EventBus. loadImageAd reads a JSON config saved under "ad_config" and falls back to showBanner
 * when that config is missing or unreadable.
 */
package app.git.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.common.util.ConfigKeys;
import app.invite.VipChecker;
import app.util2.Prefs;

import com.bumptech.glide.Glide;

import com.cyrovia.md5.APP;

import ad.sdk.RewardVideoAd;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AdManager {

    public static void incrementTodayCount() {
        SharedPreferences sharedPreferences = APP.context.getSharedPreferences("award", Context.MODE_PRIVATE);
        String todayCount = sharedPreferences.getString("todayCount", "");
        // Formats today's date in the device's default time zone, so the counter rolls over at
        // local midnight.
        String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        if (TextUtils.isEmpty(todayCount)) {
            // commit writes synchronously, so the new value is persisted before the method
            // returns.
            sharedPreferences.edit().putString("todayCount", current + ";" + 1).commit();
        } else {
            String[] array = todayCount.split(";");
            if (array[0].equals(current)) {
                // Example: a stored "<today>;3" becomes "<today>;4", while any earlier date
                // restarts at 1.
                sharedPreferences.edit().putString("todayCount", current + ";" + ((Integer.valueOf(array[1])) + 1)).commit();
            } else {
                sharedPreferences.edit().putString("todayCount", current + ";" + 1).commit();
            }

        }
    }
    public static int getPoints(){
        // Points live under the key "jifen" in the same preferences file and default to 0.
        return APP.context.getSharedPreferences("award", Context.MODE_PRIVATE).getInt("jifen", 0);
    }

    public static int getTodayCount() {
        String todayCount = APP.context.getSharedPreferences("award", Context.MODE_PRIVATE).getString("todayCount", "");
        if(TextUtils.isEmpty(todayCount)){
            return 0;
        }
        String[] array = todayCount.split(";");
        String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        if (array[0].equals(current)) {
            // A counter from an earlier day reads as 0 but is not rewritten here;
            // incrementTodayCount rewrites it.
            return Integer.valueOf(array[1]);
        }
        return 0;
    }
    public static void deductPoint(){
        int point= AdManager.getPoints();
        // There is no lower bound: with 0 points stored, this writes -1.
        APP.context.getSharedPreferences("award", Context.MODE_PRIVATE).edit().putInt("jifen",point-1).commit();
    }

    /**
     * A watched reward video posts AdPlaceholder, which RewardVideoActivity turns into a point.
     */
    public void showSplashAd(Activity activity) {
        VipChecker vipChecker = new VipChecker();
        if (vipChecker.isVip()) return;
        RewardVideoAd.show(activity, () -> EventBus.getDefault().post(new AdPlaceholder()));
    }

    public void showBanner(Activity activity, ViewGroup container) {
        showBannerAt(activity, container, ConfigKeys.BANNER_KEY);
    }

    public void showBannerAt(Activity activity, ViewGroup container, String configKey) {
        VipChecker vipChecker = new VipChecker();
        if (vipChecker.isVip()) return;
    }

    public void loadImageAd(Activity activity, ViewGroup imageContainer,String confKey) {
        // Prefs.get returns an Object, which is cast to the JSON string saved earlier.
        String promotion = (String) Prefs.get("ad_config", "");
        if (!TextUtils.isEmpty(promotion)) {
            try {
                JSONObject jsonObject = new JSONObject(promotion);
                JSONObject adConfig=null;
                // A key-specific entry wins over "all". Example: config {"all":{...}} with confKey
                // "home" uses the "all" entry. When neither exists, adConfig is null, and the
                // resulting exception is caught and sends the call to showBanner.
                if(jsonObject.has(confKey)){
                    adConfig = jsonObject.optJSONObject(confKey);
                }else{
                    adConfig = jsonObject.optJSONObject("all");
                }
                String imgUrl = adConfig.optString("img");
                String jumpUrl = adConfig.optString( "link");
                // Loading with the application context ties the request to the app's lifetime, not
                // the activity's. A missing "img" makes optString return "".
                Glide.with(APP.context).load(imgUrl).into(new AdImageTarget(this, imageContainer, jumpUrl,activity));
            } catch (Exception e) {
                e.printStackTrace();
                showBanner(activity,imageContainer);
            }
        }else{
            showBanner(activity,imageContainer);
        }
    }

    public void hideAd(Activity activity) {

    }

}
