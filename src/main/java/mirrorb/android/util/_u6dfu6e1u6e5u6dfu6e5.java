package mirrorb.android.util;

/**
 * Same probe as ReflectionUtil.hashOf: returns 0.
 */
public class _u6dfu6e1u6e5u6dfu6e5 {
    public static int ۥۦۣ۟(Object o) {
        return 0;
    }
}
