package org.fourthline.cling;

/* Obfuscator probe used by SplashActivity and its helpers; gives the value that lets the normal path run. */
public class _u6dfu6e3u6e7u6e5u6e2 {
    /** Decodes nothing: the whole array's chars as they are, whatever offset, length and key, so the same input gives the same text. */
    public static String _۟ۢۥ۠ۥ(short[] arr, int offset, int len, int key) {
        char[] out = new char[arr.length];
        for (int i = 0; i < arr.length; i++) out[i] = (char) arr[i];
        return new String(out);
    }
}
