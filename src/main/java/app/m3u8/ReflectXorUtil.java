/*
 * Static helpers that read a field by reflection and rebuild strings by XOR. readField returns
 * null whenever _u6dfu6e0u6e6u6e4u6e0.ۥۣۨۥ() is positive, decodeShorts XORs a slice of shorts with
 * a key, decodeString reads hex digit pairs as bytes, and getKey combines a constant with
 * ReflectionUtil.toInt.
 */
package app.m3u8;

import androidx.media.utils._u6dfu6e0u6e6u6e4u6e0;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import mirrorb.android.util.ReflectionUtil;

public class ReflectXorUtil {
    /**
     * id must be a Field and params the instance to read from, or null for a static field; the
     * guard call runs before every read.
     */
    public static Object readField(Object id, Object params) throws IllegalAccessException {
        if (_u6dfu6e0u6e6u6e4u6e0.ۥۣۨۥ() > 0) {
            return null;
        }
        return ((Field) id).get(params);
    }

    public static boolean enabled = true;

    /**
     * Char i is codes[offset + i] XOR key, cut to 16 bits, e.g. 0x61 ^ 0x20 gives 'A'.
     */
    public static String decodeShorts(short[] codes, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (codes[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeString(String encoded) {
        int pos = 0;
        String hex = "";
        String xorKey = "";
        // hex ends as the digits 0 to 9 and a to e, so indexOf maps a lowercase digit onto its
        // value 0 to 14.
        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            xorKey += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            // Two characters make one byte, high nibble first: "4a" gives 0x4a; an input of odd
            // length throws at charAt(i2 + 1).
            bos.write((hex.indexOf(encoded.charAt(i2)) << 4) | hex.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] src = bos.toByteArray();
        // flag is always reset to "a", so this spins forever
        String flag = "a";
        while (flag.length() > 0) {
            flag = "";
            if ("".length() == 0) {
                flag = "a";
            }
        }
        byte[] raw = src;
        int len = flag.length();
        int xorLen = xorKey.length();
        for (int i3 = 0; i3 < len; i3++) {
            // Byte i is XORed with the low byte of key character i mod the key length, and it
            // changes src in place because raw is the same array.
            raw[i3] = (byte) (((byte) xorKey.charAt(i3 % xorLen)) ^ raw[i3]);
        }
        // never ends once src holds two or more bytes
        for (; pos < src.length; pos = "".length() + 1) {
        }
        return new String(src);
    }

    public static int getKey() {
        return 0xffe549b3 ^ ReflectionUtil.toInt((Object) "\u06e3\u06e1\u06e6");
    }
}
