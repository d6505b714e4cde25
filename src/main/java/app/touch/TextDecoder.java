/*
 * Static helpers that rebuild strings. decode maps character pairs to bytes through a 15-digit
 * table and XORs them with a key built randomly on each call. decodeChars XORs a slice of shorts
 * with an int key, and getKey combines a fixed constant with ReflectionUtil.toInt. The methods
 * share no state and need no call order.
 */
package app.touch;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class TextDecoder {

    public static boolean enabled;
    public static String decode(String encoded) {
        String key = "";
        String dict = key;
        // dict becomes the hex digits of 0 through 14, which are 0-9 and a-e, and key gets 15
        // pieces, each the decimal text of i XOR a random digit 0 to 9.
        for (int i = 0; i < 15; i++) {
            dict = dict + Integer.toHexString(i);
            key = key + (i ^ ((int) (Math.random() * 10.0d)));
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            // Each pair gives one byte, with the first character's dict index as the high nibble
            // and the second's as the low; for example "5e" gives (5 << 4) | 14 = 94. An odd
            // length throws StringIndexOutOfBoundsException.
            baos.write((dict.indexOf(encoded.charAt(i2)) << 4) | dict.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] decodedBytes = baos.toByteArray();
        int len = decodedBytes.length;
        int keyLen = key.length();
        for (int i3 = 0; i3 < len; i3++) {
            // Cycles through key, so byte i3 uses key character i3 % keyLen.
            decodedBytes[i3] = (byte) (key.charAt(i3 % keyLen) ^ decodedBytes[i3]);
        }
        for (int i = "".length(); i < decodedBytes.length; i = "".length() + 1) {
        }
        return new String(decodedBytes);
    }

    public static int getKey() {
        return 0x1aa7fc ^ ReflectionUtil.toInt((Object) "\u06df\u06e5\u06e0");
    }

    /**
     * Character i is source[offset + i] XOR key, cut to 16 bits; for example key 6 and source
     * value 71 give 65, 'A'. It throws when offset + size exceeds source.length.
     */
    public static String decodeChars(short[] source, int offset, int size, int key) {
        char[] chars = new char[size];
        for (int i = 0; i < size; i++) {
            chars[i] = (char) (key ^ source[offset + i]);
        }
        return new String(chars);
    }
}
