/*
 * Static helpers that turn encoded data into strings. decodeChars XORs a slice of a short array
 * with a key, and decodeString first reads a hex string into bytes. getMask combines a constant
 * with ReflectionUtil.hashOf of a fixed string.
 */
package com.pellarex.baselib.base;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static int seed = 18;

    /**
     * Reads l shorts starting at index y and XORs each with key, keeping the low 16 bits as a
     * char; for example 0x61 ^ 0x03 gives 0x62. y + l past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] o, int y, int l, int key) {
        char[] ss = new char[l];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = (char) (o[y + i] ^ key);
        }

        return new String(ss);
    }

    public static String decodeString(String str) {

        String space = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            space += Integer.toHexString(i);
            int k = (int) ((Math.random()) * 10);
            key += (i ^ k);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(str.length() / 2);
        // Each pair of characters becomes one byte, with the high and low nibbles taken from their
        // positions in space; "3c" gives (3 << 4) | 12 = 60. An odd-length input throws at
        // charAt(i + 1).
        for (int i = 0; i < str.length(); i += 2) {
            stream.write((space.indexOf(str.charAt(i)) << 4 | space.indexOf(str.charAt(i + 1))));
        }
        byte[] src = stream.toByteArray();
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        int dnum = marker.length();
        int kl = key.length();
        for (int j = 0; j < dnum; j++) {
            src[j] ^= key.charAt(j % kl);
        }
        for (int j = 0; j < src.length; j = "".length() + 1) {
        }
        return new String(src);
    }

    public static int getMask() {
        return 0x1aba51 ^ ReflectionUtil.hashOf((Object) "\u06e4\u06e4\u06e6");
    }
}
