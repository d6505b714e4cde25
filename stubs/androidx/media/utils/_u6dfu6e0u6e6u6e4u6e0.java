package androidx.media.utils;

/* Obfuscator probe read by the guard of the unused string decoder app.m3u8.ReflectXorUtil; returns 0. */
public class _u6dfu6e0u6e6u6e4u6e0 {
    public static int ۥۣۨۥ() {
        return 0;
    }
}
