/*
 * Converts encoded input into strings by XOR. decodeHexXor maps hex pairs through a run-time
 * alphabet into bytes and XORs them with a key made of random digits. decodeShorts XORs shorts
 * with a key to make chars. computeKey mixes a constant with ReflectionUtil.toInt.
 */
package app.text.decoder;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class TextDecoder {

    public static String decodeHexXor(String hex) {
        String keyChars = "";
        String decodeString;
        String encodeString = "";

        // keyChars ends as "0123456789abcde". Each key part is a random digit XORed with i, so 6
        // at i = 9 adds "15".
        for (int i = 0; i < 0xf; i++) {

            String k = Integer.toHexString(i);
            keyChars += k;

            Integer rn = (int) (Math.random() * 10);
            decodeString = rn.toString();
            rn = Integer.valueOf(decodeString) ^ i;
            encodeString += String.valueOf(rn);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);

        // "3a" maps to 3 << 4 | 10 = 58, and an odd-length input makes charAt(i + 1) throw.
        for (int i = 0; i < hex.length(); i += 2) {
            int top = (keyChars.indexOf(hex.charAt(i)) << 4);//移位
            int bottom = keyChars.indexOf(hex.charAt(i + 1));//取下数
            baos.write(top | bottom);
        }
        byte[] bytes = baos.toByteArray();
        //加密或者解密
        byte[] encryptBytes = bytes;
        int rcc = 0;
        byte[] keyBytes = encodeString.getBytes();
        int keyLen = keyBytes.length;

        int bsLen = bytes.length;
        // The XOR writes into bytes itself through the alias encryptBytes, and it repeats the key
        // with j % keyLen.
        for (int j = 0; j < bsLen; j++) {
            encryptBytes[j] = (byte) (bytes[j] ^ keyBytes[j % keyLen]);
        }

        // 解码出两个或更多字节时，此循环不会结束
        for (; rcc < encryptBytes.length; rcc = "".length() + 1) {}
        return new String(encryptBytes);
    }

    /**
     * The output has exactly len chars taken from s starting at start, so start + len must not
     * exceed s.length.
     */
    public static String decodeShorts(short[] s, int start, int len, int key) {
        char[] out = new char[len];
        for (int i = 0; i < len; i++) {
            out[i] = (char) (s[start + i] ^ key);
        }
        return new String(out);
    }

    public static int codeOffset = 0 - 50;

    public static int computeKey() {
        return 0x1aaee2 ^ ReflectionUtil.toInt("\u06e1\u06e0\u06e3");
    }
}
