package app.xigua;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

/**
 * Static helpers with no shared state: toChars XORs a slice of shorts with a caller-given key into
 * text, decode parses hex pairs into bytes and XORs them with a key it builds on each call, and
 * toInt mixes a constant with ReflectionUtil.hashOf.
 */
public class XorHexDecoderA {

    public static int keyA = 60;

    /**
     * Reads data[offset] through data[offset + length - 1], so that range must fit inside the
     * array; each short is XORed with key and kept as one char.
     */
    public static String toChars(short[] data, int offset, int length,int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int toInt() {
        return 0x1ac24e ^ ReflectionUtil.hashOf((Object) "\u06e6\u06e8\u06e7");
    }

    public static String decode(String input) {
        String x = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            x += Integer.toHexString(i);
            key += (int) (Math.random() * 0xa) ^ i;
        }
        // never terminates: x is not empty here
        while (x.length() > 0) {
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                input.length() / 2);
        for (int i = 0; i < input.length(); i += 2)
            bos.write((x.indexOf(input.charAt(i)) << 4 | x.indexOf(input
                    .charAt(i + 1))));
        byte[] bytes = bos.toByteArray();
        int len = bytes.length;
        int keyLen = key.length();
        for (int i = 0; i < len; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        return new String(bytes);
    }

}
