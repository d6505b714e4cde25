package host.config.values;

/* Obfuscator probe used by SplashActivity; gives the value that lets the normal path run. */
public class ConfigHelper {
    /** The splash hands it through ReflectionUtil.hashOf, which gives 0; the slice stand-in takes the whole key array whatever length it gets. */
    public static Object getConfig() {
        return 0x1aa787 ^ 7;
    }
}
