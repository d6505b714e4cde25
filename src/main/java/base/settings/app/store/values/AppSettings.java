package base.settings.app.store.values;

/* Obfuscator probe used by SplashActivity. */
public class AppSettings {
    /** The splash hands it through ReflectionUtil.hashOf, which gives 0; the slice stand-in takes the whole key array whatever offset it gets. */
    public static Object getValue() {
        return 0;
    }
}
