package androidx.fragment;

/* Obfuscator probe read by the guard of the unused string decoder app.cache.TextDecoder; returns 0. */
public class _u6dfu6e4u6e3u6e1u6e5 {
    public static int _ۣۣۡ() {
        return 0;
    }
}
