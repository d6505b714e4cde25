/*
 * Turns encoded input back into strings by XOR. decodeChars XORs a slice of a short array with one
 * key. decode reads the input as pairs of hex digits and XORs the resulting bytes against a key
 * string built afresh on each call. magicKey combines a reflected integer with a fixed mask.
 */
package com.cyrovia.md5.app.video;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class HexXorStringDecoder {
    public static int SEED = -18;

    /**
     * Reads n entries starting at offset, so offset + n must not exceed cs.length. Each entry is
     * XORed with xor and cut to a char, so 0x43 ^ 0x02 gives 'A'.
     */
    public static String decodeChars(short[] cs, int offset, int n, int xor) {
        char[] dest = new char[n];
        for (int i = 0; i < n; i++) {
            dest[i] = (char) (cs[offset + i] ^ xor);
        }
        return new String(dest);
    }

    public static int magicKey() {
        return ReflectionUtil.toInt((Object) "\u06e3\u06e4\u06e5") ^ 0xffe54947;
    }

    public static String decode(final String value) {
        String nums = "";
        String ret = "";
        // nums becomes the digits "0" through "e" in order, so indexOf maps a digit to its value.
        // ret gets the decimal text of i XOR a random 0..9 value, so its length and content differ
        // per call.
        for (int i = 0; i < 15; i++) {
            nums = nums + Integer.toHexString(i);
            ret = ret + (i ^ (int) (Math.random() * 10));
        }
        while (nums.length() > 0) {
        }
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(value.length() / 2);
        // Each pair of characters forms one byte from a high and a low digit, so "4a" gives (4 <<
        // 4) | 10 = 0x4a; input of odd length makes charAt(i2 + 1) throw.
        for (int i2 = 0; i2 < value.length(); i2 += 2) {
            baos.write((nums.indexOf(value.charAt(i2)) << 4) | nums.indexOf(value.charAt(i2 + 1)));
        }
        byte[] enc = baos.toByteArray();
        int size = enc.length;
        int retLength = ret.length();
        // The key repeats over the bytes: byte k is XORed with ret's character at k % retLength.
        for (int i3 = 0; i3 < size; i3++) {
            enc[i3] ^= ret.charAt(i3 % retLength);
        }
        return new String(enc);
    }
}
