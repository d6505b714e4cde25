package host.config.values;

/* Obfuscator probe used by SplashActivity; gives the value that lets the normal path run. */
public class ConfigHelper {
    /** Hash that unmasks to length 7, the whole splash key array. */
    public static Object getConfig() {
        return 0x1aa787 ^ 7;
    }
}
