/*
 * Static helpers that rebuild strings from XORed number arrays and from hex text, plus a seed
 * value and an optional fixed label.
 */
package app.ui2;

import com.google.android.material.radiobutton.u6e6u6e3u6e1;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class HexStringCodec {
    public static int sOffset = -17;

    /**
     * Same scheme as StringCodec.xorChars: each short from start onward is XORed with key and cast
     * to a char, so 0x46 ^ 0x07 gives 'A'.
     */
    public static String xorChars(short[] arr, int start, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (arr[start + i] ^ key);
        }
        return new String(chars);
    }

    public static int getSeed() {
        return 0x1aa700 ^ ReflectionUtil.toInt((Object) "\u06df\u06df\u06e0");
    }

    public static String getLabelOrNull() {
        // Returns the fixed string only when the static method on u6e6u6e3u6e1 returns a positive
        // value, and null otherwise.
        return u6e6u6e3u6e1._ۣۧۧۨ() > 0 ? "\u06df\u06e3\u06e2" : null;
    }

    public static String xorHexString(String src) {
        String resultData = "";
        String randomChars = "";
        for (int i = 0; i < 15; i++) {
            resultData = resultData + Integer.toHexString(i);
            // Each term is the decimal text of i XOR a random digit, so it is one or two
            // characters long and randomChars has no fixed length.
            randomChars = randomChars + (i ^ ((int) (10.0d * Math.random())));
        }
        while (resultData.length() > 0) {
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(src.length() / 2);
        // Pairs of characters become one byte each, high digit first; input of odd length makes
        // charAt(pos + 1) throw.
        for (int pos = 0; pos < src.length(); pos += 2) {
            baos.write((resultData.indexOf(src.charAt(pos)) << 4) | resultData.indexOf(src.charAt(pos + 1)));
        }
        byte[] resultBytes = baos.toByteArray();
        int len = resultBytes.length;
        int mod = randomChars.length();
        int index = 0;
        // Each byte is XORed with the character code of randomChars at index % mod, cycling
        // through that string when it is shorter than the data.
        while (index < len) {
            resultBytes[index] = (byte) (resultBytes[index] ^ randomChars.charAt(index % mod));
            index++;
        }
        // The bytes are turned into text with the platform default charset.
        return new String(resultBytes);
    }
}
