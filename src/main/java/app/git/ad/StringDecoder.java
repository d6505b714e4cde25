/*
 * String helpers built on XOR. decodeShorts XORs a slice of a short array with an int key, xorKey
 * derives that int through ReflectionUtil, and decode turns a hex string into bytes XORed against
 * a key string generated on each call.
 */
package app.git.ad;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static boolean enabled = true;

    public static int xorKey() {
        return ReflectionUtil.resolveInt((Object) "\u06df\u06e3\u06e6") ^ 0x1AA7E0;
    }

    /**
     * start + length must not exceed data.length, or indexing throws. Each short is XORed and the
     * low 16 bits become the char. Example: key 5 turns 0x44 into 0x41, 'A'.
     */
    public static String decodeShorts(short[] data, int start, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[start + i] ^ key);
        }
        return new String(chars);
    }

    public static String decode(String srcStr) {
        int position = 0;
        String value = "";
        String key = "";
        // value becomes the 15 hex digits 0 through e. Each key step appends a random digit 0..9
        // XORed with i, written in decimal, so key ends up between 15 and 30 characters long.
        for (int i = 0; i < 15; i++) {
            value = value + Integer.toHexString(i);
            key = key + ((int) (Math.random() * 10) ^ i);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(srcStr.length() / 2);
        // 转换为byte数组
        for (int i = 0; i < srcStr.length(); i = i + 2) {
            byte high = (byte) (value.indexOf(srcStr.charAt(i)) << 4);
            byte low = (byte) (value.indexOf(srcStr.charAt(i + 1)));
            out.write((high | low));
        }
        byte[] bytes = out.toByteArray();
        // 解密
        byte[] keys = key.getBytes();
        int bytesLen = bytes.length;
        int keysLen = keys.length;
        for (int i = 0; i < bytesLen; i++) {
            // Cycles through the key bytes, so byte i is XORed with keys[i % keysLen].
            bytes[i] ^= keys[i % keysLen];
        }
        // position never gets past 1, so this spins when more than one byte was decoded
        for (; position < bytes.length; position = "".length() + 1) {
        }
        // Builds the result with the platform default charset.
        String ret = new String(bytes);
        return ret;
    }


}
