package app.xigua;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

/**
 * Static helpers with no shared state: toChars XORs a slice of shorts with a caller-given key,
 * decode parses hex pairs into bytes and XORs them with a key built per call, and toInt mixes a
 * constant with ReflectionUtil.hashOf.
 */
public class XorHexDecoderC {

    public static int keyC = 53;

    public static String toChars(short[] data, int offset, int length,int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int toInt() {
        return 0x1ac942 ^ ReflectionUtil.hashOf((Object) "\u06e8\u06e4\u06e0");
    }

    public static String decode(String input) {
        String x = "";
        String key = "";
        for (int i = 0; i < 0xf; i++) {
            x += Integer.toHexString(i);
            key += (int) (Math.random() * 10) ^ i;
        }
        // never terminates: x is not empty here
        while (x.length() > 0) {
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                input.length() / 2);
        // Each character pair becomes one byte from the two digits' positions in x, e.g. "4a"
        // gives 4 << 4 | 10 = 74; input needs an even length, since charAt(i + 1) is read for
        // every pair.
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
