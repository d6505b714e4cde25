/*
 * Static helpers. decodeChars XORs a slice of a short array with one key per char, and decode
 * reads a hex string into bytes and then works over them with a key string rebuilt at random on
 * each call. invokeSplashStart and trimString act on a caller's object only when a condition from
 * another class allows it, and getMagic XORs a constant with a value from ReflectionUtil.toInt.
 */
package com.cyrovia.player;

import com.google.android.exoplayer2.metadata._u6dfu6e0u6e8u6e2u6e6;
import com.cyrovia.md5.app.SplashActivity;
import com.cyrovia.md5.app.parse.StringCodec;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class PlayerStringHelper {

    /** 字符串解码 */
    public static String decodeChars(short[] data, int offset, int len, int key) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            // One char per input value: value 0x46 with key 7 gives 0x41, 'A'.
            result[i] = (char) (data[offset + i] ^ key);
        }
        return new String(result);
    }

    public static int seed = 77;

    /** 字符表与密钥的生成次数 */
    public static final int STR_MAX_LEN = 15;

    /** 字符串解码 */
    public static String decode(String source) {
        // 十六进制字符表
        String hexDigits = "";
        // 随机生成的异或密钥
        String key = "";
        for (int i = 0; i < STR_MAX_LEN; i++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Each pass appends (random 0..9) ^ i in decimal, so the key is 15 to 30 digits long
            // and differs between calls.
            key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ i).toString();
        }
        // 将十六进制字符串转成字节
        ByteArrayOutputStream stream = new ByteArrayOutputStream(source.length() / 2);
        for (int j = 0, k = source.length(); j < k; j += 2) {
            // Hex pair to byte: "4a" becomes 4 << 4 | 10 = 74.
            stream.write(hexDigits.indexOf(source.charAt(j)) << 4 | hexDigits.indexOf(source.charAt(j + 1)));
        }
        byte[] bytes = stream.toByteArray();
        int m = bytes.length, n = key.length();
        // 字节非空时下标 -1 越界，在此抛出异常
        while (m > 0) {
            bytes[-1] ^= key.charAt(-1 % n);
        }
        for (int i = 0; i < bytes.length; i = "".length() + 1) {}
        return new String(bytes);
    }

    /** 执行启动操作 */
    public static void invokeSplashStart(Object instance) {
        // proceed runs only when this call returns a non-negative value; instance must be a
        // SplashActivity or the cast throws ClassCastException.
        if (_u6dfu6e0u6e8u6e2u6e6._۟۠ۡۥ۠() >= 0) {
            ((SplashActivity) instance).proceed();
        }
    }

    /** 固定值与 ReflectionUtil 计算结果的异或 */
    public static int getMagic() {
        return 0x1aab23 ^ ReflectionUtil.toInt("\u06e0\u06e4\u06e7");
    }

    /** StringCodec.getFlag() 不大于 0 时返回去除首尾空白的字符串，否则返回 null */
    public static String trimString(Object instance) {
        if (StringCodec.getFlag() <= 0) {
            // instance must be a String here, otherwise the cast throws ClassCastException.
            return ((String) instance).trim();
        }
        return null;
    }
}
