package mirrorb.android.app.admin;

/* Obfuscator probe read by the guard of the unused string decoder app.cache2.StringDecoder; returns 0. */
public class AdminState {
    public static int getState() {
        return 0;
    }
}
