package org.eclipse.jetty.security;

/* Obfuscator probe read by the unused guard codec com.cyrovia.talvivo.RuntimeGuardCodec; returns 0. */
public class _u6e8u6e4u6e4u6e0 {
    public static int _ۢۧ۠ۨ() {
        return 0;
    }
}
