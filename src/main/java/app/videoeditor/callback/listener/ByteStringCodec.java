/*
 * Static helpers rebuild strings by XOR, either from a slice of a short array with a given key or
 * from a hex string with a digit key made on each call. The methods do not call each other, and
 * tMode is set when the class loads and is not read here.
 */
package app.videoeditor.callback.listener;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class ByteStringCodec {

	public static boolean tMode;

	static {
		tMode = true;
	}

	// XORs a slice of the array with the key
	public static String decode(short[] data, int offset, int length, int key) {
		// The cast keeps the low 16 bits of each XOR, and offset + length must stay inside data or
		// the loop throws ArrayIndexOutOfBoundsException.
		char[] ss = new char[length];
		for (int i = 0; i < length; i++)
			ss[i] = (char) (data[offset + i] ^ key);
		return new String(ss);
	}

	public static int getKeyValue() {
		return 0xffff239b ^ ReflectionUtil.intValue((Object) "\u06e3\u06e5");
	}

	// Parses hex pairs into bytes and XORs them with a random digit key
	public static String decodeHex(String str) {

		int pos = 0;
		String c = "";
		String k = "";
		// c ends up as the 15 lowercase hex digits 0 to e, used for lookup. Each step of k adds a
		// random 0 to 9 XORed with i, written in decimal, so the key's length changes from call to
		// call.
		for (int i = 0; i < 15; i++) {
			c = new StringBuffer().append(c).append(Integer.toHexString(i)).toString();
			k = new StringBuffer().append(k).append((int) (Math.random() * 10) ^ i).toString();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
		// Each pair of characters becomes one byte, high nibble first, so "1a" gives 0x1a, and an
		// odd-length input makes charAt(i + 1) throw.
		for (int i = 0; i < str.length(); i += 2) baos.write(c.indexOf(str.charAt(i)) << 4 | c.indexOf(str.charAt(i + 1)));
		byte[] result = baos.toByteArray();
		int keyLen = k.length();
		for (int i = 0, n = result.length; i < n; i++) result[i] ^= k.charAt(i % keyLen);
		for (; pos < result.length; pos = "".length() + 1) {
		}
		return new String(result);
	}
}
