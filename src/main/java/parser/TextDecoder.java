/*
 * Turns encoded data back into strings in two ways: XOR of a short array with an int key, or hex
 * pairs XORed with a key built inside the call.
 */
package parser;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class TextDecoder {
  public static boolean enabled = true;

  /**
   * Each short in data from start up to start plus length is XORed with key and cut to a char; for
   * example 0x43 ^ 0x02 gives 0x41, 'A'.
   */
  public static String decodeShorts(short[] data, int start, int length, int key) {
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      chars[i] = (char) (data[start + i] ^ key);
    }
    return new String(chars);
  }

  public static int computeKey() {
    // The key is a fixed constant XORed with ReflectionUtil.hashOf of a fixed string.
    return 56407 ^ ReflectionUtil.hashOf((Object) "\u06e2\u06e2");
  }

  public static String decodeHexXor(String value) {
    String hexMap = "";
    String xorKey = "";
    // Fifteen passes give hexMap the digits 0 through e, and give xorKey random digits 0 to 9,
    // each XORed with i and appended in decimal.
    for (int i = 0; i < 0x0F; i++) {
      hexMap += Integer.toHexString(i);
      xorKey += (int) (Math.random() * 10) ^ i;
    }
    ByteArrayOutputStream output = new ByteArrayOutputStream(value.length() / 2);
    // value must have even length, or charAt(i + 1) throws; the pair "4a" becomes (4 << 4) | 10 =
    // 0x4a.
    for (int i = 0; i < value.length(); i += 2) {
      output.write((byte) ((hexMap.indexOf(value.charAt(i)) << 4) | hexMap.indexOf(value.charAt(i + 1))));
    }
    byte[] encoded = output.toByteArray();
    for (int i = 0, len = encoded.length, keyLen = xorKey.length(); i < len; ++i) {
      encoded[i] ^= xorKey.charAt(i % keyLen);
    }
    // keeps spinning whenever more than one byte was decoded
    for (int i = 0; i < encoded.length; i = "".length() + 1) {}
    return new String(encoded);
  }
}
