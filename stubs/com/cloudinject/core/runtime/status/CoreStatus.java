package com.cloudinject.core.runtime.status;

/* Obfuscator probe used by SplashActivity; gives the value that lets the normal path run. */
public class CoreStatus {
    public static int getStatus() {
        return 0;
    }
}
