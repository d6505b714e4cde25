package org.assertj.core.internal.bytebuddy.description.type;

import android.app.Activity;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6e3u6e1u6e4u6e7 {
    /** Sets the activity's theme. */
    public static void _ۣۧۧ۟(Object activity, int theme) {
        ((Activity) activity).setTheme(theme);
    }
}
