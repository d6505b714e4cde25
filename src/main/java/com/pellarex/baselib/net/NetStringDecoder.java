/*
 * Static helpers that turn encoded data into strings. decodeChars XORs a slice of a short array
 * with a mask, and decodeString first reads a hex string into bytes. getMask combines a constant
 * with ReflectionUtil.hashOf of a fixed string.
 */
package com.pellarex.baselib.net;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class NetStringDecoder {

    public static boolean enabled = true;

    /**
     * Takes l shorts from index y onward and XORs each with mask, keeping the low 16 bits as a
     * char; 0x41 ^ 0x01 gives 0x40. If y + l runs past the array, ArrayIndexOutOfBoundsException
     * is thrown.
     */
    public static String decodeChars(short[] o, int y, int l, int mask) {
        char[] ss = new char[l];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = (char) (o[y + i] ^ mask);
        }

        return new String(ss);
    }

    public static int getMask() {
        return 0xffe53e62 ^ ReflectionUtil.hashOf((Object) "\u06e6\u06e1\u06e6");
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
        // Two characters make one byte, each mapped to a nibble by its index in space; "2b" gives
        // (2 << 4) | 11 = 43. With an odd length, charAt(i + 1) throws.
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
}
