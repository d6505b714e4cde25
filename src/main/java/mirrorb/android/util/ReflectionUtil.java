package mirrorb.android.util;

/**
 * Probe helpers of the obfuscator: each returns 0, as the other probes do.
 */
public class ReflectionUtil {
    public static int codeOf(Object o) {
        return 0;
    }

    public static int getIntValue(Object o) {
        return 0;
    }

    public static int getStaticInt(Object o) {
        return 0;
    }

    public static int hash(Object o) {
        return 0;
    }

    public static int hashOf(Object o) {
        return 0;
    }

    public static int intOf(Object o) {
        return 0;
    }

    public static int intValue(Object o) {
        return 0;
    }

    public static int intValueOf(Object o) {
        return 0;
    }

    public static int keyOf(Object o) {
        return 0;
    }

    public static int lookup(Object o) {
        return 0;
    }

    public static int lookupHash(Object o) {
        return 0;
    }

    public static int lookupInt(Object o) {
        return 0;
    }

    public static int readInt(Object o) {
        return 0;
    }

    public static int resolve(Object o) {
        return 0;
    }

    public static int resolveInt(Object o) {
        return 0;
    }

    public static int resolveIntValue(Object o) {
        return 0;
    }

    public static int toInt(Object o) {
        return 0;
    }
}
