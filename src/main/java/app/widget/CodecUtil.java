/*
 * Holds string helpers: decodeShorts XORs a short slice with a key, decodeString turns hex pairs
 * into key-XORed bytes, getLabel returns a fixed string or null depending on CoreStatus, and
 * getKey derives an int from a lookup.
 */
package app.widget;

import com.cloudinject.core.runtime.status.CoreStatus;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class CodecUtil {
  /**
   * Shadowed by the offset parameter of decodeShorts, so that method ignores it.
   */
  public static int offset = -17;
  /**
   * Decodes len shorts from offset on, each XOR key cut to a char; an empty slice gives "".
   */
  public static String decodeShorts(short[] arr, int offset, int len, int key) {
    char[] out = new char[len];
    for(int i=0;i<out.length;i++) out[i] =
        (char)(arr[offset + i] ^ key);
    return new String(out);
  }
  /**
   * Returns the fixed string when CoreStatus.getStatus() is zero or more and null when it is
   * negative, so callers must handle null.
   */
  public static String getLabel() {
    return CoreStatus.getStatus() >= 0 ? ("\u06e1\u06e2\u06e4"):null;
  }
  /** The splash's flag object; same as getLabel. */
  public static String getFlag() {
    return getLabel();
  }
  public static String decodeString(String str) {
    String table = "";
    String key = "";
    // Table becomes the hex digits 0 to e; key gets 15 decimal values of random digit XOR index,
    // which makes it 15 to 30 characters long.
    for(int i=0;i<15;i++) {
      table += Integer.toHexString(i);
      key += (int)(Math.random() * 10) ^ i;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(str.length()/2);
    // Two characters make one byte, high nibble first, e.g. "4c" gives 0x4c.
    for(int i=0;i<str.length();i+=2) {
      out.write(
          (table.indexOf(str.charAt(i)) << 4) |
          (table.indexOf(str.charAt(i+1))));
    }
    byte[] bytes = out.toByteArray();
    // Each byte is XORed with a key character, wrapping through i % len.
    for(int i=0, len = key.length(); i<bytes.length; i++) {
      bytes[i] ^= key.charAt(i%len);
    }
    // never ends for more than one byte: the index stays at 1
    for (int i = 0; i < bytes.length; i = "".length() + 1) {
    }
    return new String(bytes);
  }
  /**
   * XORs a fixed constant with the int ReflectionUtil.lookupInt returns for a fixed string.
   */
  public static int getKey() {
    return 0xffe5464f ^ ReflectionUtil.lookupInt((Object) "\u06e4\u06e0\u06df");
  }
}
