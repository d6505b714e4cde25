package host.config.values;

/* Obfuscator probe used by SplashActivity. */
public class ConfigHelper {
    /** The splash hands it through ReflectionUtil.hashOf, which gives 0; the slice stand-in takes the whole key array whatever length it gets. */
    public static Object getConfig() {
        return 0;
    }
}
