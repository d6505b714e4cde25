package org.apache.http.auth;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class u6e6u6e1u6e6u6e1 {
    public static int _۟ۡۦۣۥ() {
        return 1;
    }
}
