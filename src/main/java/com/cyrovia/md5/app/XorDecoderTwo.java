/*
 * Repeats XorDecoder's slice decoding and hex parsing, with computeKey built from a different
 * constant and literal. getLabel returns a literal when DashboardStringDecoderTwo reports a
 * positive count, and null otherwise.
 */
package com.cyrovia.md5.app;

import com.cyrovia.md5.app.home.ui.dashboard.DashboardStringDecoderTwo;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class XorDecoderTwo  {

    public static boolean enabled = false;

    /**
     * Same per-element XOR as XorDecoder.decodeChars, so with key 0 the slice is copied unchanged
     * into the String.
     */
    public static String decodeChars(short[] arr, int offset, int len, int key) {
        char [] decoded = new char[len];
        for (int i = 0; i < len; i++) {
            decoded[i] = (char)(arr[offset + i] ^ key);
        }
        return new String(decoded);
    }

    public static String getLabel () {
        return DashboardStringDecoderTwo.getCount() > 0 ? "\u06e5\u06e4\u06e1" : null;
    }

    public static String decodeHex(String input) {
        int index = 0;
        String df = "";
        String df2 = "";
        for(int i = 0; i < 15; i++){
            df += Integer.toHexString(i);
            df2 += i ^ (int)(Math.random() * 10);
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream(input.length() / 2);
        // Pairs combine as in XorDecoder.decodeHex, with the high nibble taken from the first
        // character's index in df. Odd-length input throws StringIndexOutOfBoundsException.
        for(int i = 0; i < input.length(); i+=2)
            bytes.write((df.indexOf(input.charAt(i)) << 4 | df.indexOf(input.charAt(i + 1))));
        int l = bytes.toByteArray().length;
        // toByteArray returns a new array each time, so the length is read from a copy separate
        // from result.
        byte result[] = bytes.toByteArray();
        int l2 = df2.length();
        while (l > 0)
            result[-1] ^= df2.charAt(-1 % l2);
        for (; index < result.length; index = "".length() + 1) {}
        return new String(result);
    }

    public static int computeKey () {
        // Built the same way as XorDecoder.computeKey, but from its own constant and literal.
        return 0x1abe68 ^ ReflectionUtil.hashOf((Object) "\u06e5\u06e5\u06e8");
    }

}
