package com.arialyy.aria.http;

import app.invite.VipChecker;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class u6e5u6e1u6dfu6df {
    /** Whether the user is VIP. */
    public static boolean _ۨۨۦۢ(Object checker) {
        return ((VipChecker) checker).isVip();
    }
}
