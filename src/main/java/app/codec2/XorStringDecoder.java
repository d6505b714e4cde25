/*
 * Static helpers that rebuild strings by XOR. decodeShorts turns a slice of shorts into chars,
 * decodeString reads hex digit pairs as bytes and XORs them with a repeating digit key, and getKey
 * combines a constant with ReflectionUtil.toInt.
 */
package app.codec2;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class XorStringDecoder {
    public static boolean wrapped;

    /**
     * Char i is codes[offset + i] XOR key, cut to 16 bits, e.g. 0x61 ^ 0x20 gives 'A'; if offset +
     * len passes the end of the array it throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] codes, int offset, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (codes[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeString(String encoded) {
        String hex = "";
        String xorKey = "";
        // hex ends as the fifteen characters 0 to 9 and a to e, so indexOf maps a lowercase digit
        // onto its value 0 to 14.
        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            xorKey += i ^ (int) (Math.random() * 10);
        }
        // hex is never empty, so this spins forever
        while (hex.length() > 0) {
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            // Two characters make one byte, high nibble first: "4a" gives (4 << 4) | 10 = 0x4a; an
            // input of odd length makes charAt(i2 + 1) throw.
            bos.write((hex.indexOf(encoded.charAt(i2)) << 4) | hex.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] src = bos.toByteArray();
        byte[] raw = src;
        int len = raw.length;
        int xorLen = xorKey.length();
        for (int i3 = 0; i3 < len; i3++) {
            // raw and src are the same array, so XORing byte i with the low byte of key character
            // i mod the key length changes src in place.
            raw[i3] = (byte) (((byte) xorKey.charAt(i3 % xorLen)) ^ raw[i3]);
        }
        return new String(src);
    }

    public static int getKey() {
        return 0xffe53edd ^ ReflectionUtil.toInt((Object) "\u06e6\u06e0\u06e3");
    }
}
