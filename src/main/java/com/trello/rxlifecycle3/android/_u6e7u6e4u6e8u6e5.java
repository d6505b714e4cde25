/*
 * Static helpers that turn encoded data into text, mix a fixed constant with a ReflectionUtil
 * result, and read a Context's package name behind an outside check.
 */
package com.trello.rxlifecycle3.android;

import android.content.Context;

import androidx.core.database.sqlite._u6dfu6e0u6e6u6e2u6e5;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class _u6e7u6e4u6e8u6e5 {
    public static int ۥ۠ۤۦ;

    static {
        ۥ۠ۤۦ = -96;
    }

    /**
     * XORs len shorts starting at start with xor into chars; the range must fit inside data.
     */
    public static String _ۣ۟ۤۢ(final short[] data, int start, final int len, final int xor) {
        final char[] chars = new char[len];
        for (int i = 0; i < len; ++i) {
            chars[i] = (char) (data[start++] ^ xor);
        }
        return new String(chars);
    }

    public static String _ۣۢ۟۟(String msg) {
        int counter = 0;
        String alphabet = "";
        String keys = "";
        // The alphabet ends up as the 15 hex digits from 0 to e, and keys holds random digits
        // XORed with each index.
        for (int i = 0; i < 15; ++i) {
            alphabet += Integer.toHexString(i);
            keys += ((int) (Math.random() * 10)) ^ i;
        }

        final ByteArrayOutputStream baos = new ByteArrayOutputStream((msg
                .length() / 2));
        for (int i = 0; i < msg.length(); i += 2) {

            // Two characters make one byte: the high four bits from the first character's alphabet
            // index and the low four from the second's, so "2b" gives 2<<4|11 = 43.
            baos.write((alphabet.indexOf(msg.charAt(i)) << 4 | alphabet
                    .indexOf(msg.charAt(i + 1))));
        }

        final byte[] data = baos.toByteArray();
        // Each byte is XORed with the char code of keys at i mod its length.
        for (int i = 0, len = data.length, klen = keys.length(); i < len; ++i) {
            data[i] ^= keys.charAt(i % klen);
        }

        // the counter is reset to 1 each round, so this never ends for two or more bytes
        for (; counter < data.length; counter = "".length() + 1) {
        }

        return new String(data);
    }

    public static int _۟ۦۦۢ() {
        int code = 0xffff240c;
        code = code ^ ReflectionUtil.codeOf((Object) "\u06df\u06e3");
        return code;
    }

    /**
     * Returns object's package name, so object must be a Context or a ClassCastException is
     * thrown. It returns null instead whenever the outside check gives a value above zero.
     */
    public static String _ۡۡۨ۠(final Object object) {
        if (_u6dfu6e0u6e6u6e2u6e5._ۣ۟۠ۦۤ() > 0) {
            return null;
        }
        return ((Context) object).getPackageName();
    }
}
