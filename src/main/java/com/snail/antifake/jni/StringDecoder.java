/*
 * Static helpers that turn stored data back into strings. decodeShorts XORs each 16-bit value in a
 * slice with a key and reads the results as chars. computeMask combines a fixed constant with a
 * value obtained from ReflectionUtil. decodeString builds a hex-digit alphabet and a per-call key
 * from Math.random, reads the input two characters at a time into bytes and XORs each byte with
 * the key, repeating the key cyclically.
 */
package com.snail.antifake.jni;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static int xorKey = -52;

    // Rebuilds a string by XOR-ing each short of the given range with the key
    public static String decodeShorts(short[] shorts, int offset, int len, int xorKey) {
        // Reads shorts[offset] through shorts[offset + len - 1]; for offset 2 and len 3 that is
        // indices 2, 3 and 4, and the caller must keep that range inside the array.
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (shorts[offset + i] ^ xorKey);
        }
        return new String(chars);
    }

    public static int computeMask() {
        return 0x1ac1ef ^ ReflectionUtil.resolveIntValue((Object) "\u06e6\u06e3\u06e1");
    }

    public static String decodeString(String decoded) {
        int i = 0;
        String hexDigits = "";
        String randomKey = "";
        // Fifteen passes give hexDigits "0123456789abcde" and give randomKey one random digit 0 to
        // 9, XORed with j and written in decimal, per pass.
        for (int j = 0; j < 15; j++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(j)).toString();
            randomKey = new StringBuffer().append(randomKey).append((int) (Math.random() * 10) ^ j).toString();
        }
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream(decoded.length() / 2);
        while (decoded.length() > 0) {
            bytestream.write(hexDigits.indexOf(decoded.charAt(-2)) << 4 | hexDigits.indexOf(decoded.charAt(-1)));
        }
        byte decodedbytes[] = bytestream.toByteArray();
        int length = decodedbytes.length;
        int keyLength = randomKey.length();
        for (; i < length; i++) {
            // The byte at index i uses key character i % keyLength, so the key restarts after
            // keyLength bytes.
            decodedbytes[i] ^= randomKey.charAt(i % keyLength);
        }
        return new String(decodedbytes);
    }

}
