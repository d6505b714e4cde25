package org.apache.commons.logging.impl;

/* Obfuscator probe read by the guard of the unused string decoder app.video.frag.callback.ObfuscatedBytes; returns 0. */
public class LogShim {
    public static int getLevel() {
        return 0;
    }
}
