/*
 * Static helpers that turn numeric data back into strings. decodeChars XORs each short in a slice
 * of the array with one key and returns the resulting characters. getMask combines a fixed
 * constant with a value from ReflectionUtil.resolve. The initialized flag is not read anywhere in
 * this class.
 */
package com.cyrovia.video.adapter;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {
    public static boolean initialized;

    /**
     * Reads chars from start to start+len-1; for example, start 2 and len 3 read indices 2, 3 and
     * 4. The call throws if that range runs past the end of the array.
     */
    public static String decodeChars(short[] chars, int start, int len, int key) {
        char[] buffer = new char[len];
        for (int idx = 0; idx < len; ++idx) {
            buffer[idx] = (char) (chars[start + idx] ^ key);
        }
        return new String(buffer);
    }

    public static int getMask() {
        return 0xFFE55040 ^ ReflectionUtil.resolve((Object) "\u06e1\u06e8\u06e5");
    }

    public static String decodeString(String encoded) {
        String hexDigits = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ i).toString();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(encoded.length() / 2);
        while (encoded.length() > 0) {
            output.write(hexDigits.indexOf(encoded.charAt(-2)) << 4 | hexDigits.indexOf(encoded.charAt(-1)));
        }
        byte[] bytes = output.toByteArray();
        int length = bytes.length;
        int keyLength = key.length();
        for (int index = 0; index < length; index++) {
            bytes[index] ^= key.charAt(index % keyLength);
        }
        return new String(bytes);
    }
}
