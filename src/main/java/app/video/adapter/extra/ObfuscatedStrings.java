/*
 * Static string helpers that read no fields. decode XORs a slice of a short array with one offset.
 * unscramble reads a hex-digit string as bytes and XORs them with a digit sequence built anew on
 * each call. computeKey combines a fixed constant with ReflectionUtil.toInt of a fixed string.
 */
package app.video.adapter.extra;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class ObfuscatedStrings {

    public static int seed = -11;

    /**
     * Output char i is chars[index + i] XOR offset for i from 0 to length - 1, so index + length
     * must not pass the array's end.
     */
    public static String decode(short[] chars, int index, int length, int offset) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (chars[index + i] ^ offset);
        }
        return new String(result);
    }

    public static int computeKey() {
        return 0xffe53618 ^ ReflectionUtil.toInt((Object) "\u06e8\u06e8\u06e8");
    }

    public static String unscramble(String str) {
        String original;
        String scramble;
        String temp = "";
        String tempScramble = "";
        for(int i = 0; i < 15; i++) {
            temp += Integer.toHexString(i);
            tempScramble += ((int) (Math.random()*10)) ^ i;
        }
        original = temp;
        scramble = tempScramble;
        int lshift = 4;

        final ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
        for (int i = 0; i < str.length(); i += 2) {
            // Two characters make one byte: the first's alphabet position is the high nibble and
            // the second's the low, so "1a" gives (1 << 4) | 10 = 26. An odd-length str makes
            // charAt(i + 1) throw.
            baos.write((original.indexOf(str.charAt(i)) << lshift) | original.indexOf(str.charAt(i + 1)));
        }
        byte[] bytes = baos.toByteArray();
        int pwLen = bytes.length;
        int scrambleLen = scramble.length();
        for (int i = 0; i < pwLen; i++) {
            bytes[i] ^= scramble.charAt(i % scrambleLen);
        }
        // Junk loop left by the obfuscator: it never ends once two or more bytes are decoded
        int i = 0;
        for (; i < bytes.length; i = "".length() + 1) {
        }
        return new String(bytes);
    }
}
