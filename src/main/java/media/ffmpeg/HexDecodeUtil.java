/*
 * Static helpers rebuild strings by XOR, either from a slice of a short array with a caller's key
 * or from a hex string with a digit key generated per call. The key field is set to 73 when the
 * class loads, and none of these methods reads it.
 */
package media.ffmpeg;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class HexDecodeUtil {

	public static int key;

	static {
		key = 73;
	}

	// XORs a slice of the array with the key
	public static String decode(short[] data, int offset, int length, int keyValue) {
		char[] ss = new char[length];
		// The cast keeps the low 16 bits of each XOR, and offset + length must not run past the
		// end of data.
		for (int i = 0; i < length; i++) ss[i] = (char) (data[offset + i] ^ keyValue);
		return new String(ss);
	}

	// Parses hex pairs into bytes and XORs them with a random digit key
	public static String decodeHex(String str) {

		String c = "";
		String k = "";
		// c becomes the hex digits 0 to e, used for lookup. k collects 15 values, each a random 0
		// to 9 XORed with i, written in decimal, so the key's length varies from call to call.
		for (int i = 0; i < 15; i++) {
			c = new StringBuffer().append(c).append(Integer.toHexString(i)).toString();
			k = new StringBuffer().append(k).append((int) (Math.random() * 10) ^ i).toString();
		}
		while (c.length() > 0) {
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
		// Two characters make one byte, for example "3c" gives 0x3c, and an odd-length string
		// makes charAt(i + 1) throw StringIndexOutOfBoundsException.
		for (int i = 0; i < str.length(); i += 2) baos.write(c.indexOf(str.charAt(i)) << 4 | c.indexOf(str.charAt(i + 1)));
		byte[] result = baos.toByteArray();
		int keyLen = k.length();
		// The key repeats every keyLen bytes, so byte i uses character i % keyLen.
		for (int i = 0, n = result.length; i < n; i++) result[i] ^= k.charAt(i % keyLen);
		return new String(result);
	}

	public static int getKeyValue() {
		return 0xffe558eb ^ ReflectionUtil.intValue((Object) "\u06df\u06df\u06e1");
	}
}
