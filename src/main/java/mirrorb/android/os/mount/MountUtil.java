package mirrorb.android.os.mount;

/* Obfuscator probe used by SplashActivity; gives the value that lets the normal path run. */
public class MountUtil {
    public static int getLevel() {
        return 1;
    }
}
