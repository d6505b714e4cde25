package com.arialyy.aria.core.download.m3u8;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6dfu6e5u6e7u6e4u6e6 {
    public static int _۟ۤۤۢۡ() {
        return 1;
    }
}
