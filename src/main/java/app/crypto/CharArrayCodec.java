/*
 * Turns encoded data back into strings: decodeShorts XORs a slice of a short array with an int
 * key, decodeString parses hex pairs into bytes, and getKey derives an int from a lookup.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class CharArrayCodec {
  public static boolean enabled = true;
  /**
   * Reads len elements from offset on, e.g. offset 2 and len 3 reads arr[2] to arr[4]; each char
   * keeps the low 16 bits of element XOR key.
   */
  public static String decodeShorts(short[] arr, int offset, int len, int key) {
    char[] out = new char[len];
    for(int i=0;i<out.length;i++) out[i] =
        (char)(arr[offset + i] ^ key);
    return new String(out);
  }
  public static String decodeString(String str) {
    String table = "";
    String key = "";
    // Table gets the hex digits 0 to e (15 characters, no f); key gets 15 values of random digit
    // XOR index, each 0 to 15 written in decimal, so it holds 15 to 30 characters.
    for(int i=0;i<15;i++) {
      table += Integer.toHexString(i);
      key += (int)(Math.random() * 10) ^ i;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(str.length()/2);
    // Each character pair becomes one byte, first as high nibble, e.g. "3a" gives 0x3a; a
    // character missing from table yields -1 and so byte 0xff, and an odd length throws at
    // charAt(i+1).
    for(int i=0;i<str.length();i+=2) {
      out.write(
          (table.indexOf(str.charAt(i)) << 4) |
          (table.indexOf(str.charAt(i+1))));
    }
    byte[] bytes = out.toByteArray();
    int length = bytes.length;
    int len = key.length();
    // fails for non-empty input: index -1 is out of range
    while (length > 0) {
      bytes[-1] ^= key.charAt(-1 % len);
    }
    for (int i = 0; i < bytes.length; i = "".length() + 1) {
    }
    return new String(bytes);
  }
  /**
   * Combines a fixed constant with the int ReflectionUtil.lookupInt returns for a fixed string.
   */
  public static int getKey() {
    return 0x1ac94a ^ ReflectionUtil.lookupInt((Object) "\u06e8\u06e2\u06e3");
  }
}
