package com.google.android.exoplayer2.metadata;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6dfu6e0u6e8u6e2u6e6 {
    public static int _۟۠ۡۥ۠() {
        return 0;
    }
}
