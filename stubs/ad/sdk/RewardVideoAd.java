// Stand-in for the reward-video ad network's SDK (an ad service, not rebuilt). It shows no ad: each request
// reports the video as watched to the end, on the main thread where the SDK's callbacks arrive, so the app's
// own reward code runs.
package ad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    public interface RewardListener {
        void onRewarded();
    }

    public static void show(Activity activity, RewardListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onRewarded);
    }
}
