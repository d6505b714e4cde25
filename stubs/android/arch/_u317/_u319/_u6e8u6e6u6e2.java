package android.arch._u317._u319;

import android.app.Activity;
import android.content.Intent;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6e8u6e6u6e2 {
    /** Starts the intent from the activity. */
    public static void _ۤ۟۠ۦ(Object activity, Object intent) {
        ((Activity) activity).startActivity((Intent) intent);
    }

    /** No work. */
    public static void _۟ۢۨ۠۠() {
    }
}
