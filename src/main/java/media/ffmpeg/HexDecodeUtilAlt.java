/*
 * Static helpers rebuild strings by XOR, either from a slice of a short array with a given key or
 * from a hex string and a per-call random digit key. The offset field starts at -83 and is not
 * read by these methods.
 */
package media.ffmpeg;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class HexDecodeUtilAlt {

	public static int offset = -83;

	// XORs a slice of the array with the key
	public static String decode(short[] data, int start, int length, int keyValue) {
		char[] ss = new char[length];
		// The XOR result is cut to 16 bits by the char cast, and start + length must stay inside
		// data.
		for (int i = 0; i < length; i++) ss[i] = (char) (data[start + i] ^ keyValue);
		return new String(ss);
	}

	public static int getKeyValue() {
		return 0xffe550b5 ^ ReflectionUtil.intValue((Object) "\u06e1\u06e6\u06e8");
	}

	// Parses hex pairs into bytes and XORs them with a random digit key
	public static String decodeHex(String str) {

		String c = "";
		String k = "";
		// c ends as the 15 lowercase hex digits 0 to e. Each k step appends a random 0 to 9 XORed
		// with i, so values from 10 up add two characters and the key length varies.
		for (int i = 0; i < 15; i++) {
			c = new StringBuffer().append(c).append(Integer.toHexString(i)).toString();
			k = new StringBuffer().append(k).append((int) (Math.random() * 10) ^ i).toString();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
		while (str.length() > 0) baos.write(c.indexOf(str.charAt(-2)) << 4 | c.indexOf(str.charAt(-1)));
		byte[] result = baos.toByteArray();
		int keyLen = k.length();
		// Byte i is XORed with key character i % keyLen, so the key repeats along the output.
		for (int i = 0, n = result.length; i < n; i++) result[i] ^= k.charAt(i % keyLen);
		return new String(result);
	}
}
