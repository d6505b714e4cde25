/*
 * Converts encoded input into strings by XOR. decodeShorts XORs shorts with a key to make chars.
 * computeKey XORs a constant with ReflectionUtil.toInt of a fixed string. decodeHexXor builds a
 * hex alphabet and a random digit key, then XORs the parsed bytes with that key.
 */
package app.video.listener;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class ByteCodec {

  /**
   * s[start + i] must exist for every i below len; otherwise the read throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String decodeShorts(short[] s, int start, int len, int key) {
    char[] out = new char[len];
    for (int i = 0; i < len; i++) {
      out[i] = (char) (s[start + i] ^ key);
    }
    return new String(out);
  }

  public static int computeKey() {
    return 0xffe541f8 ^ ReflectionUtil.toInt("\u06e5\u06e5\u06e8");
  }

  public static String decodeHexXor(String hex) {
    String kString = "";
    String encodeString = "";
    String decodeString;

    // The alphabet becomes "0123456789abcde", and each key part is a random digit XORed with i,
    // written in decimal.
    for (int i = 0; i < 15; i++) {

      String k = Integer.toHexString(i);
      kString += k;

      Integer rn = (int) (Math.random() * 10);
      decodeString = rn.toString();
      rn = Integer.valueOf(decodeString) ^ i;
      encodeString += String.valueOf(rn);

    }

    ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);

    // 输入非空时 charAt(-2) 会抛出 StringIndexOutOfBoundsException
    while (hex.length() > 0) {
      int top = (kString.indexOf(hex.charAt(-2)) << 4);//移位
      int bottom = kString.indexOf(hex.charAt(-1));//取下数
      baos.write(top | bottom);
    }

    byte[] bytes = baos.toByteArray();
    //加密或者解密
    byte[] encryptBytes = bytes;
    // Key bytes are applied cyclically through j % keyLen and overwrite bytes in place, because
    // encryptBytes refers to the same array.
    byte[] keyBytes = encodeString.getBytes();
    int keyLen = keyBytes.length;

    int bsLen = bytes.length;
    for (int j = 0; j < bsLen; j++) {
      encryptBytes[j] = (byte) (bytes[j] ^ keyBytes[j % keyLen]);
    }

    return new String(encryptBytes);
  }

  public static boolean enabled = false;

}
