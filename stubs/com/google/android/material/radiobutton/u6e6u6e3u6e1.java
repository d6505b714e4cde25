package com.google.android.material.radiobutton;

/* Obfuscator probe read by the guard of the unused string decoder app.ui2.HexStringCodec; returns 0. */
public class u6e6u6e3u6e1 {
    public static int _ۣۧۧۨ() {
        return 0;
    }
}
