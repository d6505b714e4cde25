package com.cyrovia.md5;

import android.app.Application;
import android.content.Context;

/**
 * The Application. Its context is kept in a static field that code across the app reads.
 */
public class APP extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(app.ui.activity.ActivityStack.getInstance());
    }
}
