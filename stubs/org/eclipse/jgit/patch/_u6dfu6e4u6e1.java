package org.eclipse.jgit.patch;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6dfu6e4u6e1 {
    public static int _ۨۧۢۨ() {
        return 0;
    }
}
