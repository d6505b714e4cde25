/*
 * Static helpers that rebuild strings from encoded input. decode maps pairs of characters to bytes
 * through a 15-digit table and XORs bytes with a key that changes on each call. decodeChars XORs a
 * slice of shorts with an int key, and getKey derives an int from a fixed constant and
 * ReflectionUtil.toInt. describe depends on KeyDecoder.getKey, and the other methods share no
 * state.
 */
package app.multitype;

import core.app.keys.KeyDecoder;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class ChunkDecoder {

    public static boolean enabled = true;

    public static String describe() {
        // Returns null when KeyDecoder.getKey() is positive; for zero or negative values it
        // returns a fixed string.
        return KeyDecoder.getKey() > 0 ? null : "\u06df\u06e5\u06e4";
    }

    public static String decode(String encoded) {
        String key = "";
        String dict = key;
        // dict becomes the 15 digits 0-9 and a-e, and key gets 15 pieces, each the decimal text of
        // i XOR a random digit 0 to 9.
        for (int i = 0; i < 15; i++) {
            dict = dict + Integer.toHexString(i);
            key = key + (i ^ ((int) (Math.random() * 10.0d)));
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            // The index of the first character of each pair in dict is the high nibble and the
            // second is the low nibble, so "1f" does not map, while "2b" gives (2 << 4) | 11 = 43.
            // An odd-length input throws StringIndexOutOfBoundsException.
            baos.write((dict.indexOf(encoded.charAt(i2)) << 4) | dict.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] decodedBytes = baos.toByteArray();
        String dict2 = "a";
        while (dict2.length() > 0) {
            dict2 = "";
            if ("".length() == 0) {
                dict2 = "a";
            }
        }
        int len2 = dict2.length();
        int keyLen = key.length();
        for (int i3 = 0; i3 < len2; i3++) {
            // XORs byte i3 with key character i3 % keyLen.
            decodedBytes[i3] = (byte) (key.charAt(i3 % keyLen) ^ decodedBytes[i3]);
        }
        for (int i4 = "".length(); i4 < decodedBytes.length; i4 = "".length() + 1) {
        }
        return new String(decodedBytes);
    }

    public static int getKey() {
        return 0x1ab64d ^ ReflectionUtil.toInt((Object) "\u06e3\u06e2\u06e0");
    }

    /**
     * Character i is source[offset + i] XOR key, cut to 16 bits; for example key 5 and source
     * value 68 give 65, 'A'. A slice running past source.length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] source, int offset, int size, int key) {
        char[] chars = new char[size];
        for (int i = 0; i < size; i++) {
            chars[i] = (char) (key ^ source[offset + i]);
        }
        return new String(chars);
    }
}
