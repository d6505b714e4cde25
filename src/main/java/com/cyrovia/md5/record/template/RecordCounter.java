package com.cyrovia.md5.record.template;

/* Obfuscator probe used by SplashActivity; gives the value that lets the normal path run. */
public class RecordCounter {
    public static int getCount() {
        return 0;
    }
}
