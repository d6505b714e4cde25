/*
 * Holds a public seed value and three static helpers. One XORs a slice of a short array with a key
 * to build a string, another parses hex text and XORs the bytes with a key of random digits, and
 * the third combines a constant with ReflectionUtil.hashOf.
 */
package app.media2;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoderA {
    public static int seed = 78;

   
    /**
     * Each output char is order[offset+i] ^ key, so order must hold at least offset+length values.
     */
    public static String decodeChars(short[] order, int offset, int length, int key) {
        char[] chars = new char[length];

        for (int i = 0; i < length; i++) {
            chars[i] = (char) (order[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int seedHash() {
        return 0xffe549db ^ ReflectionUtil.hashOf("\u06e3\u06e0\u06e0");
    }

    public static String decodeHex(String str) {
        String[] strP = {"", ""};
        for(int i=0;i<15; i++){
            // After 15 rounds, the alphabet is "0123456789abcde", and each character's index in it
            // is its nibble value.
            strP[0] += Integer.toHexString(i);
            // Each key part is i XOR a random 0 to 9, so the key changes on every call; for
            // example, i=12 with 5 appends "9".
            strP[1] += (i ^ (int)(10 * Math.random()));
        }
        String hex = strP[0];
        String secretKey = strP[1];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
        for (int i = 0; i < str.length(); i+=2)
            baos.write((hex.indexOf(str.charAt(i)) << 4 |hex.indexOf(str.charAt(i+1))));
        byte[] decoded = baos.toByteArray();
        for(int i = 0,size=decoded.length,keyLength=secretKey.length();i < size;i++){
            decoded[i] = (byte) (decoded[i] ^ secretKey.charAt(i%keyLength));
        }
        // spins forever once two or more bytes were decoded
        for (int i = 0; i < decoded.length; i = "".length() + 1) {
        }
        return new String(decoded);
    }
}
