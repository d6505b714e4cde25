/*
 * Static helpers that turn XOR-encoded input into text: decodeChars maps a slice of a short array
 * through one integer key, decodeString reads hex-digit pairs with a key string rebuilt at random
 * on each call, and getMagic combines a constant with ReflectionUtil.toInt.
 */
package com.cyrovia.md5.app.home.ui.dashboard;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class DashboardStringDecoderOne {
    public static boolean enabled;
    public static String decodeChars(final short[] array, final int offset, final int length, final int key) {
        final char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            // Each short is XORed with key and narrowed to a char, so only the low 16 bits
            // survive, e.g. 0x42 ^ 1 gives 'C'.
            chars[i] = (char)(array[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeString(final String str0) {

        String chars = "";
        String key = "";
        // chars ends up as the hex digits 0 through e, and key gains one random digit 0 to 9 XORed
        // with i per step, as decimal text.
        for (int i = 0; i < 15; ++i) {
            chars += Integer.toHexString(i);
            key += ((int) (Math.random() * 10)) ^ i;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream(str0.length() / 2);
        String str = str0;
        // negative indices: fails for any non-empty input
        while (str.length() > 0) {
            out.write(chars.indexOf(str.charAt(-2)) << 4 | chars.indexOf(str.charAt(-1)));
        }
        final byte[] bytes = out.toByteArray();
        for (int j = 0, keyLen = key.length(), byteLen = bytes.length; j < byteLen; ++j) {
            // The key repeats cyclically: with a 16-character key, byte 16 uses key character 0
            // again.
            bytes[j] ^= key.charAt(j % keyLen);
        }
        return new String(bytes);

    }

    public static int getMagic() {
        return 0x1ab259 ^ ReflectionUtil.toInt((Object) "\u06e2\u06e0\u06e3");
    }

}
