// Stand-in for Umeng analytics' MobclickAgent (an analytics service, not rebuilt). The served jar fails bytecode
// verification under Robolectric, so this plain stand-in takes its place: events and page stats are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
