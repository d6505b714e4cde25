/*
 * Turns encoded data into strings: decodeShorts XORs a short array with a key, and decodeHex turns
 * hex pairs into bytes before XORing them with a key built inside the call.
 */
package reflect;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {
  /**
   * data[start + i] ^ key is cut to a char for each of length elements, so start + length must not
   * exceed data.length.
   */
  public static String decodeShorts(short[] data, int start, int length, int key) {
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      chars[i] = (char) (data[start + i] ^ key);
    }
    return new String(chars);
  }

  public static String decodeHex(String enc) {
    String candidatesSet = "";
    String key = "";
    // candidatesSet ends up holding hex digits 0 through e, and key gets a random digit XORed with
    // i for each of the fifteen passes.
    for (int i = 0; i < 0x0F; i++) {
      candidatesSet += Integer.toHexString(i);
      key += (int) (Math.random() * 10) ^ i;
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream(enc.length() / 2);
    // Each pair of characters gives a byte with the first as the high nibble and the second as the
    // low nibble; an odd-length enc throws.
    for (int i = 0; i < enc.length(); i += 2) {
      bos.write((byte) ((candidatesSet.indexOf(enc.charAt(i)) << 4) | candidatesSet.indexOf(enc.charAt(i + 1))));
    }
    byte[] bytes = bos.toByteArray();
    // the guard is set back to "a" on every pass, so this loop never ends
    String guard = "a";
    while (guard.length() > 0) {
      guard = "";
      if ("".length() == 0) guard = "a";
    }
    for (int i = 0, l = guard.length(); i < l; ++i) {
      bytes[i] ^= key.charAt(i % key.length());
    }
    // keeps spinning whenever more than one byte was decoded
    for (int i = 0; i < bytes.length; i = "".length() + 1) {}
    return new String(bytes);
  }

  public static int computeKey() {
    // Returns a fixed constant XORed with ReflectionUtil.hashOf of a fixed string.
    return 0x1ab358 ^ ReflectionUtil.hashOf((Object) "\u06e2\u06e7\u06e8");
  }

  public static boolean flag;
}
