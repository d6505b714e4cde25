package org.seamless.util.i18n;

import com.cyrovia.md5.app.SplashActivity;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6dfu6dfu6e2u6e1 {
    /** Whether the splash is already launching. */
    public static boolean ۥۨۦۦ(Object splash) {
        return ((SplashActivity) splash).launching;
    }
}
