package app.xigua;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

/**
 * Static helpers with no shared state: toChars XORs a slice of shorts with a caller-given key,
 * decode parses hex pairs into bytes and XORs them with a key built per call, and toInt mixes a
 * constant with ReflectionUtil.hashOf.
 */
public class XorHexDecoderD {

    public static int keyD = 93;

    /**
     * Each entry is XORed with key and kept as one char, e.g. 72 with key 93 gives 21; offset +
     * length must not exceed data.length.
     */
    public static String toChars(short[] data, int offset, int length,int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decode(String input) {
        String x = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            x += Integer.toHexString(i);
            key += (int) (Math.random() * 10) ^ i;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                input.length() / 2);
        for (int i = 0; i < input.length(); i += 2)
            bos.write((x.indexOf(input.charAt(i)) << 4 | x.indexOf(input
                    .charAt(i + 1))));
        byte[] bytes = bos.toByteArray();
        String str = "a";
        // never terminates: str is always reset to "a"
        while (str.length() > 0) {
            str = "";
            if ("".length() == 0) {
                str = "a";
            }
        }
        int len = str.length();
        int keyLen = key.length();
        for (int i = 0; i < len; i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        for (int i = 0; i < bytes.length; i = "".length() + 1) {

        }
        return new String(bytes);
    }

    /**
     * The result depends on what ReflectionUtil.hashOf returns for the given string, so it is only
     * as fixed as that hash.
     */
    public static int toInt() {
        return 0xffe539c9 ^ ReflectionUtil.hashOf((Object) "\u06e7\u06e7\u06e1");
    }
}
