/*
 * Static helpers that turn number arrays and hex text back into strings by XOR with a key, plus a
 * seed built from a fixed value.
 */
package app.filter;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringCodec {
    public static int sSeedOffset = -85;

    /**
     * Each of len shorts starting at offset is XORed with key and cast to a char; for example 0x46
     * ^ 0x07 gives 0x41, 'A'. offset + len must not pass the array's end.
     */
    public static String xorChars(short[] s, int offset, int len, int key) {
        char[] buffer = new char[len];
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (s[offset + i] ^ key);
        }
        return new String(buffer);
    }

    public static String xorHexString(String s) {
        int i;
        String hexChars = "";
        String keyMaterial = "";
        // hexChars ends up as the fifteen lowercase digits 0 through e, and keyMaterial as a run
        // of random decimal numbers.
        for (i = 0; i < 15; i++) {
            hexChars = hexChars + Integer.toHexString(i);
            keyMaterial = keyMaterial + (((int) (Math.random() * 10.0d)) ^ i);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);
        i = 0;
        // Each pair of characters becomes one byte, high digit first: "4a" gives (4 << 4) | 10 =
        // 74. Input of odd length makes charAt(i + 1) throw.
        while (i < s.length()) {
            baos.write((hexChars.indexOf(s.charAt(i)) << 4) | hexChars.indexOf(s.charAt(i + 1)));
            i += 2;
        }
        byte[] key = baos.toByteArray();
        int kLength = key.length;
        int mLength = keyMaterial.length();
        while (kLength > 0) {
            key[-1] ^= keyMaterial.charAt(-1 % mLength);
        }
        for (i = 0; i < key.length; i = "".length() + 1) {
        }
        return new String(key);
    }

    public static int getSeed() {
        return 0xdc8f ^ ReflectionUtil.toInt((Object) "\u06e5\u06e6");
    }
}
