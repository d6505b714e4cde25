package androidx.core.database.sqlite;

/* Obfuscator probe read by the guard of the unused string decoder com.trello.rxlifecycle3.android._u6e7u6e4u6e8u6e5; returns 0. */
public class _u6dfu6e0u6e6u6e2u6e5 {
    public static int _ۣ۟۠ۦۤ() {
        return 0;
    }
}
