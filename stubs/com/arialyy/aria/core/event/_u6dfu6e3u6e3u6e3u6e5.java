package com.arialyy.aria.core.event;

/* Obfuscator probe read by the unused guard codec com.cyrovia.talvivo.RuntimeGuardCodec; returns 0. */
public class _u6dfu6e3u6e3u6e3u6e5 {
    public static int _ۣۡۨۧ() {
        return 0;
    }
}
