/*
 * Provides XOR helpers: decodeChars XORs a slice of a short array with one key, and decode XORs
 * bytes from its input against a key string built on each call. fallbackLabel returns a fixed
 * string when ProbeHelper.probe reports zero or less, otherwise null. magicKey combines a
 * reflected integer with a fixed mask.
 */
package com.cyrovia.md5.app.video;

import core.kit.lib.util.probe.ProbeHelper;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class XorStringDecoder {
    public static int SEED = 95;

    /**
     * Reads n entries from offset, so offset + n must fit in cs. Each entry is XORed with xor and
     * cut to a char, so 0x43 ^ 0x02 becomes 'A'.
     */
    public static String decodeChars(short[] cs, int offset, int n, int xor) {
        char[] dest = new char[n];
        for (int i = 0; i < n; i++) {
            dest[i] = (char) (cs[offset + i] ^ xor);
        }
        return new String(dest);
    }

    /**
     * Callers get null whenever the probe score is positive, so they must check for it.
     */
    public static String fallbackLabel() {
        int score = ProbeHelper.probe();
        if (score <= 0) {
            return "\u06e8\u06e5";
        }
        return null;
    }

    public static int magicKey() {
        return ReflectionUtil.toInt((Object) "\u06e4\u06e5\u06e4") ^ 0x001abaa7;
    }

    public static String decode(final String value) {
        String nums = "";
        String ret = "";
        // nums holds the digits "0" through "e", and ret holds the decimal text of i XOR a random
        // 0..9 value, so the key differs from call to call.
        for (int i = 0; i < 15; i++) {
            nums = nums + Integer.toHexString(i);
            ret = ret + (i ^ (int) (Math.random() * 10));
        }
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(value.length() / 2);
        String valueCopy = value;
        while (valueCopy.length() > 0) {
            baos.write((nums.indexOf(valueCopy.charAt(-2)) << 4) | nums.indexOf(valueCopy.charAt(-1)));
        }
        byte[] enc = baos.toByteArray();
        int size = enc.length;
        int retLength = ret.length();
        // The key cycles over the bytes: byte k is XORed with ret's character at k % retLength.
        for (int i2 = 0; i2 < size; i2++) {
            enc[i2] ^= ret.charAt(i2 % retLength);
        }
        return new String(enc);
    }
}
