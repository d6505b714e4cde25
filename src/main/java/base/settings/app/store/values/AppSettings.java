package base.settings.app.store.values;

/* Obfuscator probe used by SplashActivity; gives the value that lets the normal path run. */
public class AppSettings {
    /** Hash that unmasks to offset 0 of the splash's key array. */
    public static Object getValue() {
        return 0x1aab9d;
    }
}
