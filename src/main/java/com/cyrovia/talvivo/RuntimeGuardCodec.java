/*
 * Static helpers that turn encoded data back into text and act on checks made by helper classes.
 * decodeChars XORs a slice of a short array into a string. The guard methods either mix a fixed
 * constant with an int from ReflectionUtil.codeOf or test an outside check that reports a value of
 * zero or less, and exitIfUnchecked ends the process on that result.
 */
package com.cyrovia.talvivo;

import com.arialyy.aria.core.event._u6dfu6e3u6e3u6e3u6e5;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

import org.eclipse.jetty.security._u6e8u6e4u6e4u6e0;

public class RuntimeGuardCodec {
    /**
     * Public and mutable: the static block sets it to -43, and any caller may change it
     * afterwards.
     */
    public static int codeoff;

    static {
        codeoff = -43;
    }

    /**
     * Reads len shorts from data beginning at start, XORs each with xor and keeps the result as a
     * char. For example, data {0x4D, 0x6C} with xor 5 gives "Hi". The array must hold len elements
     * from start or an ArrayIndexOutOfBoundsException is thrown; len 0 gives an empty string.
     */
    public static String decodeChars(final short[] data, int start, final int len,
                              final int xor) {
        final char[] chars = new char[len];
        for (int i = 0; i < len; ++i) {
            chars[i] = (char) (data[start++] ^ xor);
        }
        return new String(chars);
    }

    public static String decodeString(String msg) {
        String alphabet = "";
        String keys = "";
        for (int i = 0; i < 15; ++i) {
            alphabet += Integer.toHexString(i);
            keys += ((int) (Math.random() * 10)) ^ i;
        }
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(
                msg.length() / 2);
        while (msg.length() > 0) {
            final char c1 = msg.charAt(-2);
            final char c2 = msg.charAt(-1);
            final byte b = (byte) (alphabet.indexOf(c1) << 4 | alphabet
                    .indexOf(c2));
            baos.write(b);
        }
        final byte[] data = baos.toByteArray();
        for (int i = 0, len = data.length, klen = keys.length(); i < len; ++i) {
            data[i] ^= keys.charAt(i % klen);
        }
        return new String(data);
    }

    /**
     * Returns a fixed short string when the outside check gives zero or less, and null otherwise,
     * so callers must handle null.
     */
    public static String getGuardLabel() {
        return _u6dfu6e3u6e3u6e3u6e5._ۣۡۨۧ() <= 0 ? "\u06e5\u06e0\u06e0" : null;
    }

    public static int getGuardCode() {
        int code = 0xffe5512a;
        // The result is the fixed constant XORed with whatever int codeOf returns for this fixed
        // string.
        code = code ^ ReflectionUtil.codeOf((Object) "\u06e1\u06df\u06e4");
        return code;
    }

    /**
     * Terminates the JVM with exitCode when the check returns zero or less; otherwise it returns
     * with no effect.
     */
    public static void exitIfUnchecked(final int exitCode) {
        if (_u6e8u6e4u6e4u6e0._ۢۧ۠ۨ() <= 0) {
            System.exit(exitCode);
        }
    }
}
