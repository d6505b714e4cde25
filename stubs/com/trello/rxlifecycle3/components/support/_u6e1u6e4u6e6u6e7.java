package com.trello.rxlifecycle3.components.support;

/* Obfuscator probe read by the guard of the unused string decoder app.media2.StringDecoderD; returns 0. */
public class _u6e1u6e4u6e6u6e7 {
    public static int _۟۠ۨۦ۟() {
        return 0;
    }
}
