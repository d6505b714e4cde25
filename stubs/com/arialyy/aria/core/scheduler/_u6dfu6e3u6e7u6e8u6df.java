package com.arialyy.aria.core.scheduler;

import android.content.SharedPreferences;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6dfu6e3u6e7u6e8u6df {
    /** Reads a boolean preference. */
    public static boolean _۟ۤۧ۟ۥ(Object prefs, Object key, boolean def) {
        return ((SharedPreferences) prefs).getBoolean((String) key, def);
    }
}
