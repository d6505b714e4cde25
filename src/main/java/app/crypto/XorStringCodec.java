/*
 * Decodes strings: decodeShorts XORs a slice of shorts with a key, decodeString turns hex pairs
 * into bytes and XORs them with a key built from random digits, and getKey derives an int from a
 * lookup.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class XorStringCodec {
  /**
   * The offset parameter of decodeShorts shadows this field, so the field is not used there.
   */
  public static int offset = -57;
  /**
   * Char i is arr[offset + i] XOR key cut to 16 bits; offset plus len must stay within arr.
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
    // Builds a 15-character hex table 0 to e and a key of 15 decimal values, each random digit XOR
    // index.
    for(int i=0;i<15;i++) {
      table += Integer.toHexString(i);
      key += (int)(Math.random() * 10) ^ i;
    }
    // never ends: the table is never empty here
    while (table.length()>0) {
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(str.length()/2);
    // Each two characters make one byte, e.g. "1b" gives 0x1b; input must have even length.
    for(int i=0;i<str.length();i+=2) {
      out.write(
          (table.indexOf(str.charAt(i)) << 4) |
          (table.indexOf(str.charAt(i+1))));
    }
    byte[] bytes = out.toByteArray();
    // The key repeats through i % len, e.g. with a 20-character key, byte 20 uses key character 0.
    for(int i=0, len = key.length(); i<bytes.length; i++) {
      bytes[i] ^= key.charAt(i%len);
    }
    return new String(bytes);
  }
  /**
   * XORs a fixed constant with the int ReflectionUtil.lookupInt returns for a fixed string.
   */
  public static int getKey() {
    return 0xffe53e58 ^ ReflectionUtil.lookupInt((Object) "\u06e6\u06e4\u06e1");
  }
}
