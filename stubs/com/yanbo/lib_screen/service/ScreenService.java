package com.yanbo.lib_screen.service;

/* Obfuscator probe read by the guard of the unused string decoder app.text.codec2.StringCodec; returns 0. */
public class ScreenService {
    public static int getState() {
        return 0;
    }
}
