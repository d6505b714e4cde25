package org.apache.http.util;

import app.VideoHelper;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6dfu6e7u6e0u6e4 {
    /** Fetches the remote config through the helper. */
    public static void _۟ۢۥ۟ۡ(Object helper) {
        ((VideoHelper) helper).loadRemoteConfig();
    }
}
