/*
 * Decodes strings. decodeChars XORs a slice of shorts with one key, and decode turns hex pairs
 * into bytes that it XORs with a random digit key. The remaining methods return a value or set
 * access depending on what outside calls return.
 */
package app.text.codec2;

import common.app.framework.helper.ServiceVersion;

import com.yanbo.lib_screen.service.ScreenService;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

import mirrorb.android.util.ReflectionUtil;

public class StringCodec {
  
  public static boolean flag;

	/**
	 * Each short from chars[offset] through the next size entries is XORed with key and cast to a
	 * char, so a size of zero gives an empty string.
	 */
	public static String decodeChars(short[] chars, int offset, int size, int key) {
    char[] buf = new char[size];
    for (int i = 0; i < size; i++) {
        buf[i] = (char) (chars[offset + i] ^ key);
    }
    return new String(buf);
	}

	public static String decode(String in) {
        String xor = "";
        String start = "";
        // The key changes on every call and holds 15 to 30 digits, because each i ^ r is below 16:
        // for example, 10 ^ 3 gives "9" and 10 ^ 0 gives "10".
        for (int i = 0; i < 15; i++) {
            start += Integer.toHexString(i);
            xor += i ^ (int) (Math.random() * 10);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                in.length() / 2);
        // The input must have an even length, otherwise charAt(i + 1) throws.
        for (int i = 0; i < in.length(); i += 2) {
            bos.write((start.indexOf(in.charAt(i)) << 4)
                    | (start.indexOf(in.charAt(i + 1))));
        }
        byte[] buf = bos.toByteArray();
        int size = buf.length;
        int keyLen = xor.length();
        for (int i = 0; i < size; i++) {
            buf[i] ^= xor.charAt(i % keyLen);
        }

        // spins forever once buf holds two or more bytes
        for (int pos = 0; pos < buf.length; pos = "".length() + 1) {
        }

        return new String(buf);
    }
  
  public static String versionTag() { return ServiceVersion.getCode() >= 0 ? "\u06e7\u06e5\u06df" : null; }

	public static int keyA() {
    return ReflectionUtil.codeOf("\u06e1\u06e7\u06e4") ^ 0xffe55093;
	}

  public static void setAccessible(Object obj, boolean accessible) {
    if (ScreenService.getState() <= 0) {
      ((Method)obj).setAccessible(accessible);
    }
  }
}
