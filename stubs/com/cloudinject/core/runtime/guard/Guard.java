package com.cloudinject.core.runtime.guard;

/* Obfuscator probe read by the guard of the unused string decoder app.xigua.XorHexDecoderB; returns 0. */
public class Guard {
    public static int status() {
        return 0;
    }
}
