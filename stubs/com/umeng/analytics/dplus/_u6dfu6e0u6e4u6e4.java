package com.umeng.analytics.dplus;

/* Obfuscator probe read by the guard of the unused string decoder app.cache.TextDecoder; returns 0. */
public class _u6dfu6e0u6e4u6e4 {
    public static int _۟ۡۢ۠ۡ() {
        return 0;
    }
}
