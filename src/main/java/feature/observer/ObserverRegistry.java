package feature.observer;

import app.VideoHelper;

/* Start-up registration of SplashActivity. */
public class ObserverRegistry {
    /** Starts the helper's periodic check. */
    public static void register(VideoHelper helper) {
        helper.runPeriodicCheck();
    }
}
