/*
 * Holds the same XOR decoding helpers as StringCodec, except that flag starts true and keyB
 * combines a different ReflectionUtil code with its own constant.
 */
package app.text.codec2;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringCodecLegacy {
  public static boolean flag = true;

	/**
	 * Each short is XORed with key and cast to a char, so offset + size must stay within chars.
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
    for (int i = 0; i < 15; i++) {
        start += Integer.toHexString(i);
        xor += i ^ (int) (Math.random() * 10);
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream(
            in.length() / 2);
    // Each pair of characters maps through the alphabet to one byte, high digit first; a character
    // outside the alphabet gives -1 from indexOf.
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

	public static int keyB() {
    return ReflectionUtil.codeOf("\u06e1\u06e6\u06e6") ^ 0xffe550c1;
	}
}
