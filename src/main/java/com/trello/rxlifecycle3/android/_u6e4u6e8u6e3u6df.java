/*
 * Static helpers that turn encoded data into text, plus one method that XORs a fixed constant with
 * an int from ReflectionUtil.codeOf.
 */
package com.trello.rxlifecycle3.android;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class _u6e4u6e8u6e3u6df {
    public static int ۥۧۥۡ;

    static {
        ۥۧۥۡ = 85;
    }

    /**
     * Reads len shorts starting at start and XORs each with xor into a char; start plus len must
     * stay within data.
     */
    public static String _ۣ۠ۢۨ(final short[] data, int start, final int len, final int xor) {
        final char[] chars = new char[len];
        for (int i = 0; i < len; ++i) {
            chars[i] = (char) (data[start++] ^ xor);
        }
        return new String(chars);
    }


    public static String _ۨۡۤ۠(String msg) {
        String alphabet = "";
        String keys = "";
        // Builds the alphabet "0123456789abcde", 15 characters, and a key made of random digits
        // XORed with the loop index.
        for (int i = 0; i < 15; ++i) {
            alphabet += Integer.toHexString(i);
            keys += ((int) (Math.random() * 10)) ^ i;
        }

        // never ends, the alphabet is never empty
        while (alphabet.length() > 0) {
        }

        final ByteArrayOutputStream baos = new ByteArrayOutputStream((msg
                .length() / 2));
        // Each character pair makes one byte: the first character's alphabet index gives the high
        // four bits and the second's gives the low four bits, so "1a" gives 1<<4|10 = 26. An
        // odd-length msg makes charAt(i+1) throw.
        for (int i = 0; i < msg.length(); i += 2) {

            baos.write((alphabet.indexOf(msg.charAt(i)) << 4 | alphabet
                    .indexOf(msg.charAt(i + 1))));
        }

        final byte[] data = baos.toByteArray();
        for (int i = 0, len = data.length, klen = keys.length(); i < len; ++i) {
            // Each byte is XORed with the char code at position i mod the key length, so the key
            // repeats over longer data.
            data[i] ^= keys.charAt(i % klen);
        }

        return new String(data);
    }

    public static int _ۣ۟۠ۥۣ() {
        int code = 0x1aa732;
        code = code ^ ReflectionUtil.codeOf((Object) "\u06df\u06df\u06e8");
        return code;
    }
}
