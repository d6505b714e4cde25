package base.text.strings.keys;

/* Obfuscator probe used by SplashActivity; gives the value that lets the normal path run. */
public class StringKeySource {
    public static int getCode() {
        return -1;
    }
}
