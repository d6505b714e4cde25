package extra.activity;

import android.app.Activity;

/* Activity helper of SplashActivity. */
public class ActivityUtil {
    public static void finish(Activity activity) {
        activity.finish();
    }
}
