/*
 * Static string helpers. decodeChars XORs a slice of shorts with a key to form characters; for
 * example, 0x66 ^ 0x07 = 0x61 gives 'a'. decodeBytes builds a hex digit set and a random repeating
 * XOR key, then reads hex pairs and XORs the bytes with that key. getMarker returns a fixed string
 * when RuntimeCheck.getStatus() is non-negative and null otherwise. getMethodId XORs a constant
 * with ReflectionUtil.resolve applied to a fixed string.
 */
package com.cyrovia.md5.app.hxad;

import ext.check.runtime.RuntimeCheck;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class ByteStringDecoder {
    public static boolean initialized;

    /**
     * Reads length shorts starting at offset; if offset + length passes the end of data the array
     * access throws, and a negative length fails when the array is created.
     */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            short decoded = (short) (data[offset + i] ^ key);
            chars[i] = (char) decoded;
        }
        return new String(chars);
    }

    public static String decodeBytes(String encoded) {
        String charset = "";
        String xorKey = "";
        // j runs 0..14, so charset becomes "0123456789abcde"; 'f' is absent and indexOf returns -1
        // for it.
        for (int j = 0; j < 15; j++) {
            charset = (new StringBuffer()).append(charset).append(Integer.toHexString(j)).toString();
            // Each appended part is the decimal text of a random 0..9 XOR j, which is one or two
            // digits, so the key's length and content change on every call.
            xorKey = (new StringBuffer()).append(xorKey).append((int) (Math.random() * 10) ^ j).toString();
        }

        // Capacity is half the input length, one byte per two hex characters.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(encoded.length() / 2);
        // negative indexes make charAt throw for any non-empty input
        while (encoded.length() > 0) {
            byte v1 = (byte) charset.indexOf(encoded.charAt(-2));
            byte v2 = (byte) charset.indexOf(encoded.charAt(-1));
            stream.write((v1 << 4) | v2);
        }

        byte[] bytes = stream.toByteArray();
        int keyLen = xorKey.length();

        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // The key repeats: byte i uses key character i % keyLen.
            char keyChar = xorKey.charAt(i % keyLen);
            bytes[i] = (byte) (b ^ keyChar);
        }

        // Builds the String with the platform default charset.
        return new String(bytes);
    }

    public static String getMarker() {
        return RuntimeCheck.getStatus() >= 0 ? "\u06e4\u06e0\u06e2" : null;
    }

    public static int getMethodId() {
        return 0xffe545e0 ^ ReflectionUtil.resolve((Object) "\u06e4\u06e1\u06e3");
    }

}
