/*
 * Static helpers that rebuild strings with XOR and return derived values from outside calls.
 */
package com.cyrovia.md5.record.template;

import com.umeng.commonsdk.debug.DebugStatus;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static int seed = 93;

    public static String decodeChars(short[] chars, int offset, int len, int key) {
        final char[] c = new char[len];
        for (int i = 0; i < len; i++) {
            // Each short is XORed with key and cut to a char, so offset plus len must stay within
            // the array or indexing throws.
            c[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(c);
    }

    public static String decodeHexString(String str) {
        String ret = "";
        String xorKeys = "";
        for (int index = 0; index < 15; index++) {
            ret += Integer.toHexString(index);
            xorKeys += index ^ (int) (Math.random() * 10);
        }
        while (ret.length() > 0) {
        }
        final ByteArrayOutputStream o = new ByteArrayOutputStream(str.length() / 2);
        for (int index = 0; index < str.length(); index += 2) {
            o.write((ret.indexOf(str.charAt(index)) << 4) | ret.indexOf(str.charAt(index + 1)));
        }
        final byte[] data = o.toByteArray();
        final int len = data.length;
        final int keylen = xorKeys.length();
        for (int i = 0; i < len; i++) {
            data[i] ^= xorKeys.charAt(i % keylen);
        }
        return new String(data);

    }


    public static int computeValue() {
        // XORs a fixed constant with an int that ReflectionUtil looks up for the given string.
        return 0x1aa777 ^ ReflectionUtil.getIntValue((Object) "\u06df\u06e2\u06e5");
    }

    public static String resolveLabel() {
        // Returns a fixed string when DebugStatus reports a code of zero or more, and null
        // otherwise.
        return DebugStatus.getCode() >= 0 ? "\u06e6\u06e3\u06df" : null;
    }
}
