/*
 * Static helpers that turn stored numbers back into strings. xorChars XORs a slice of a short
 * array with one key and keeps the low 16 bits of each result as a char. seed combines a constant
 * with a hash from ReflectionUtil to give an int. decrypt reads its input two characters at a time
 * as hex-digit pairs into bytes.
 */
package app.rr.data;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringCipher {

    public static boolean enabled = true;

    // XORs length shorts from start with key and returns them as chars.
    public static String xorChars(short[] shorts, int start, int length, int key) {
        // Needs start + length <= shorts.length, or ArrayIndexOutOfBoundsException is thrown. A
        // length of 0 gives an empty string. For example, shorts {0x41 ^ 7} with key 7 gives "A".
        char[] buffer = new char[length];
        for (int i = 0; i < length; i++) {
            buffer[i] = (char) (shorts[start + i] ^ key);
        }
        return new String(buffer);
    }

    public static int seed() {
        return 0x1abad1 ^ ReflectionUtil.hashOf((Object) "\u06e4\u06e7\u06e7");
    }

    // Hex-decodes the input and XORs it with random digits; the marker loop never ends.
    public static String decrypt(final String cipherString) {
        int index = 0;
        String hexDigits = "";
        String keyDigits = "";
        for (int i = 0; i < 15; i++) {
            hexDigits = hexDigits + Integer.toHexString(i);
            keyDigits = keyDigits + (((int) (Math.random() * 10)) ^ i);
        }
        // The capacity is half the input length, since each two characters make one byte.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(cipherString.length() / 2);
        for (int i = 0; i < cipherString.length(); i += 2) {
            // With an odd-length input, charAt(i + 1) throws StringIndexOutOfBoundsException on
            // the last pair.
            byteArrayOutputStream.write(hexDigits.indexOf(cipherString.charAt(i)) << 4 | hexDigits.indexOf(cipherString.charAt(i + 1)));
        }
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        int length = marker.length();
        int keyLength = keyDigits.length();
        for (int i = 0; i < length; i++) {
            byteArray[i] ^= keyDigits.charAt(i % keyLength);
        }
        for (; index < byteArray.length; index = "".length() + 1) {
        }
        return new String(byteArray);
    }



}
