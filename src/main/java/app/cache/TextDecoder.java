/*
 * Static helpers for building strings and ints. decodeShorts and unscramble work the same way as
 * in HexTextDecoder. substringOf and parseIntValue do their String work only when a check on
 * another class passes; otherwise they return null or 0.
 */
package app.cache;

import androidx.fragment._u6dfu6e4u6e3u6e1u6e5;

import com.umeng.analytics.dplus._u6dfu6e0u6e4u6e4;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util._u6dfu6e1u6e5u6dfu6e5;

public class TextDecoder {

    /**
     * Each char is the low 16 bits of the short XOR the key. For example, 0x40 with key 1 gives
     * 0x41, which is 'A'.
     */
    public static String decodeShorts(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }


    /**
     * Casts value to String, so a value that is not a String throws ClassCastException when the
     * check passes.
     */
    public static String substringOf(Object value, int start, int end) {
        if (_u6dfu6e0u6e4u6e4._۟ۡۢ۠ۡ() < 0)
        {
            return ((String) value).substring(start, end);
        }
        return null;
    }

    public static int codeMask() {
        return 0xffe54d21 ^ _u6dfu6e1u6e5u6dfu6e5.ۥۦۣ۟((Object) "\u06e2\u06e4\u06e0");
    }

    public static boolean flag;

    public static String unscramble(String data) {
        int pos = 0;
        String hex = "";
        String key = "";

        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            key += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length() / 2);
        // Pairs up the hex digits the same way as the loop in HexTextDecoder, so an odd-length
        // input throws here as well.
        for (int i = 0; i < data.length(); i += 2) {
            int high = hex.indexOf(data.charAt(i));
            int low = hex.indexOf(data.charAt(i + 1));
            baos.write((high << 4) | low);
        }

        byte[] bytes = baos.toByteArray();
        int i = bytes.length;
        int keyLen = key.length();
        while (i > 0) {
            bytes[--i] ^= key.charAt(i % keyLen);
        }

        for (; pos < bytes.length; pos = "".length() + 1) {
        }
        return new String(bytes);
    }

    /**
     * Returns 0 without parsing when the check is negative; otherwise a non-numeric string throws
     * NumberFormatException.
     */
    public static int parseIntValue(Object obj) {
        return _u6dfu6e4u6e3u6e1u6e5._ۣۣۡ() >= 0 ? Integer.parseInt((String) obj) : 0;
    }

}
