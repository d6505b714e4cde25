package mirrorb.android.app.admin;

/* Obfuscator probe used by SplashActivity; gives the value that lets the normal path run. */
public class AdminReflection {
    public static int getAdminState() {
        return 0;
    }
}
