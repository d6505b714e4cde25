/*
 * Static helpers that turn XOR-encoded input into text: decodeChars maps a slice of a short array
 * through one integer key, decodeString turns hex-digit pairs into bytes and XORs them with a key
 * string rebuilt at random on each call, and getMagic mixes a constant with ReflectionUtil.toInt.
 */
package com.cyrovia.md5.app.home.ui.dashboard;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class DashboardStringDecoderThree {
    public static boolean enabled;

    public static String decodeChars(final short[] array, final int offset, final int length, final int key) {

        final char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            // Each short is XORed with key and narrowed to a char, e.g. 0x42 ^ 1 gives 'C'.
            chars[i] = (char)(array[offset + i] ^ key);
        }
        return new String(chars);

    }

    public static String decodeString(final String str0) {

        String chars = "";
        String key = "";
        for (int i = 0; i < 15; ++i) {
            chars += Integer.toHexString(i);
            // The random digit is XORed with i and appended as decimal text, so i = 9 with digit 3
            // adds "10".
            key += ((int) (Math.random() * 10)) ^ i;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream(str0.length() / 2);
        for (int j = 0; j < str0.length(); j += 2) {
            // Each pair of hex digits becomes one byte, e.g. "7a" gives 7 << 4 | 10 = 0x7a; an odd
            // length makes charAt(j + 1) throw.
            out.write(chars.indexOf(str0.charAt(j)) << 4 | chars.indexOf(str0.charAt(j + 1)));
        }
        final byte[] bytes = out.toByteArray();
        for (int k = 0, keyLen = key.length(), byteLen = bytes.length; k < byteLen; ++k) {
            // Byte k is XORed with key character k % keyLen, so the key wraps around for longer
            // input.
            bytes[k] ^= key.charAt(k % keyLen);
        }
        // never ends when more than one byte was decoded
        for (int l = 0; l < bytes.length; l = "".length() + 1) {
        }
        // The bytes are turned into text with the platform default charset.
        return new String(bytes);

    }

    public static int getMagic() {
        return 0x1aab4f ^ ReflectionUtil.toInt((Object) "\u06e0\u06e1\u06e8");
    }

}
