/*
 * Converts encoded input into strings by XOR. decodeShorts XORs shorts with a key to make chars.
 * computeKey XORs a constant with ReflectionUtil.toInt of a fixed string. decodeHexXor parses hex
 * pairs through a run-time alphabet and XORs the bytes with a key of random digits.
 */
package app.video.listener;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class TextCodecLegacy {

  public static String decodeShorts(short[] s, int start, int len, int key) {
    char[] out = new char[len];
    for (int i = 0; i < len; i++) {
      out[i] = (char) (s[start + i] ^ key);
    }
    return new String(out);
  }

  public static int computeKey() {
    return 0xffe55170 ^ ReflectionUtil.toInt("\u06e1\u06e0\u06e1");
  }

  public static String decodeHexXor(String hex) {
    String kString = "";
    String encodeString = "";
    String decodeString;

    // The loop builds the alphabet "0123456789abcde" and a key whose parts are random digits XORed
    // with i, so digit 6 at i = 9 adds "15".
    for (int i = 0; i < 15; i++) {

      String k = Integer.toHexString(i);
      kString += k;

      int asr = (int) (Math.random() * 10);
      decodeString = Integer.toString(asr);
      asr = Integer.valueOf(decodeString) ^ i;
      encodeString += String.valueOf(asr);
    }

    String source = hex;
    ByteArrayOutputStream baos = new ByteArrayOutputStream(source.length() / 2);

    // Two characters make one byte, the first as the high nibble: "3a" becomes 58. Input of odd
    // length makes charAt(i + 1) throw.
    for (int i = 0; i < source.length(); i += 2) {
      int top = (kString.indexOf(source.charAt(i)) << 4);//移位
      int bottom = kString.indexOf(source.charAt(i + 1));//取下数
      baos.write(top | bottom);
    }

    byte[] bytes = baos.toByteArray();
    //加密或者解密
    byte[] encryptBytes = bytes;
    int rcc = 0;
    String keyEncrpt = "a";
    // keyEncrpt 每轮都被重新设为 "a"，此循环不会结束
    while (keyEncrpt.length() > 0) {
      keyEncrpt = "";
      if (keyEncrpt.length() == 0) {

        keyEncrpt = "a";
      }

    }
    // The key bytes are the ASCII digits of encodeString and are indexed cyclically through j %
    // keyLen.
    byte[] keyBytes = encodeString.getBytes();
    int keyLen = keyBytes.length;

    int bsLen = keyEncrpt.length();
    for (int j = 0; j < bsLen; j++) {
      encryptBytes[j] = (byte) (bytes[j] ^ keyBytes[j % keyLen]);
    }

    // 解码出两个或更多字节时，此循环不会结束
    for (; rcc < encryptBytes.length; rcc = "".length() + 1) {}

    return new String(encryptBytes);
  }

  public static int legacyKey = 0x3d;

}
