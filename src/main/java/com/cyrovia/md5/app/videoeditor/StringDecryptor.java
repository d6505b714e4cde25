/*
 * Turns encoded data back into strings. xorChars XORs each element of a slice of a short array
 * with a key. decrypt reads a string as pairs of table-indexed digits, turning each pair into one
 * byte. intMask XORs a fixed constant with an int that ReflectionUtil derives from a string.
 */
package com.cyrovia.md5.app.videoeditor;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecryptor {
    public static boolean enabled = true;

    /**
     * Reads length entries of chars from index start and narrows each XOR result to a char, so
     * 0x41 ^ 0x20 gives 'a'. start + length must stay within the array.
     */
    public static String xorChars(short[] chars, int start, int length, int key) {
        char[] dcc = new char[length];
        for (int i = 0; i < length; i++) {
            dcc[i] = (char) (chars[start + i] ^ key);
        }
        return new String(dcc);
    }

    /**
     * Decodes a hex string into bytes.
     */
    public static String decrypt(String src) {

        //初始化
        String chars = "";
        String xors = "";

        // Digit table built from Integer.toHexString for 0 to 14; xors gets one random digit per
        // step.
        for (int i = 0; i < 15; i++) {
            chars = chars + Integer.toHexString(i);
            xors = xors + ((int) (Math.random() * 10) ^ i);
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(src.length() / 2);
        for (int i = 0; i < src.length(); i += 2) {
            // First character's table position becomes the high nibble and the second's the low
            // nibble; an odd-length src makes charAt(i + 1) throw.
            byteArrayOutputStream.write((chars.indexOf(src.charAt(i)) << 4) | chars.indexOf(src.charAt(i + 1)));
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();
        int length = bytes.length;
        int xchar = xors.length();
        while (length > 0) {
            bytes[-1] ^= xors.charAt(-1 % xchar);
        }
        for (int i = 0; i < bytes.length; i = "".length() + 1) {
        }
        return new String(bytes);
    }

    public static int intMask() {
        return 0x1ac11f ^ ReflectionUtil.intValueOf((Object) "\u06e6\u06df\u06e6");
    }


}
