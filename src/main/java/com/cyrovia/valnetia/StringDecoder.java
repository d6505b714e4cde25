/*
 * Static helpers that rebuild strings with XOR: decodeShorts XORs a slice of a short array with a
 * caller-given key, and decode XORs hex-decoded bytes with a generated digit key. computeMask
 * combines a fixed constant with an integer obtained from ReflectionUtil.
 */
package com.cyrovia.valnetia;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static int key = 52;

    /**
     * Each char is data[offset + i] XOR key, truncated to 16 bits; with key 52 (0x34) a value of
     * 0x75 yields 0x41, which is 'A'.
     */
    public static String decodeShorts(short[] data, int offset, int length, final int key) {
        char[] chars = new char[length];

        for (int i = 0; i < length; ++i) {
            chars[i] = (char) (data[offset + i] ^ key);
        }

        return new String(chars);
    }

    public static int computeMask() {
        return 0x1ac9ee ^ ReflectionUtil.toInt((Object) "\u06e8\u06e6\u06e0");
    }

    // Hex-decodes the input and XORs it with a key of random digits
    public static String decode(String src) {
        String s = "";
        String s1 = "";
        for (int i = 0; i < 15; ++i) {
            s += Integer.toHexString(i);
            s1 += (i ^ (int) (Math.random() * 10));
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(src.length() / 2);

        while (src.length() > 0) {
            int n = src.charAt(-2);
            int n2 = s.indexOf(n) << 4 | s.indexOf(src.charAt(-1));
            outputStream.write(n2);
        }

        byte[] b = outputStream.toByteArray();
        int length = b.length;
        int keyLength = s1.length();

        // The key repeats: byte i uses s1 character i % keyLength, XORed in as its char code.
        for (int i = 0; i < length; ++i) {
            int index = i % keyLength;
            char key = s1.charAt(index);
            // 对内容进行异或的key
            b[i] ^= key;
        }
        return new String(b);
    }


}
