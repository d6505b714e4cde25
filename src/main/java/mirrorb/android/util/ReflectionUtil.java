package mirrorb.android.util;

/**
 * Probe helpers of the obfuscator: each returns the argument's hashCode().
 */
public class ReflectionUtil {
    public static int codeOf(Object o) {
        return o.hashCode();
    }

    public static int getIntValue(Object o) {
        return o.hashCode();
    }

    public static int getStaticInt(Object o) {
        return o.hashCode();
    }

    public static int hash(Object o) {
        return o.hashCode();
    }

    public static int hashOf(Object o) {
        return o.hashCode();
    }

    public static int intOf(Object o) {
        return o.hashCode();
    }

    public static int intValue(Object o) {
        return o.hashCode();
    }

    public static int intValueOf(Object o) {
        return o.hashCode();
    }

    public static int keyOf(Object o) {
        return o.hashCode();
    }

    public static int lookup(Object o) {
        return o.hashCode();
    }

    public static int lookupHash(Object o) {
        return o.hashCode();
    }

    public static int lookupInt(Object o) {
        return o.hashCode();
    }

    public static int readInt(Object o) {
        return o.hashCode();
    }

    public static int resolve(Object o) {
        return o.hashCode();
    }

    public static int resolveInt(Object o) {
        return o.hashCode();
    }

    public static int resolveIntValue(Object o) {
        return o.hashCode();
    }

    public static int toInt(Object o) {
        return o.hashCode();
    }
}
