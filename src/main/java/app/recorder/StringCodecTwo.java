package app.recorder;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

import org.fourthline.cling.mock.MockPrimes;

public class StringCodecTwo {

	public static int seed = 31;

	public static String getLabel(){
		// Returns the fixed string only when firstPrimeBig() is at most zero, otherwise null.
		return MockPrimes.firstPrimeBig() <= 0 ? "\u06e1\u06e5\u06e6" : null;
	}

	/**
	 * Reads len values from offset; 0x41 XOR key 1 gives 0x40.
	 */
	public static String decodeChars(short[] data, int offset, int len, int key){
		char[] temp = new char[len];
		for (int i = 0; i < len; i++) {
			temp[i] = (char) (data[offset + i] ^ key);
		}
		return new String(temp);
	}

	public static String decode(String str) {
		String hex = "";
		String mask = "";
		// The mask holds random digits XORed with the step number, so its length and content
		// change on every call.
		for (int i = 0; i < 15; i++) {
			hex += Integer.toHexString(i);
			mask += (int) (Math.random() * 10) ^ i;
		}
		int len = str.length() / 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream(len);
		for (int i = 0; i < str.length(); i += 2) {
			// Two characters make one byte, high nibble first; input of odd length throws on its
			// last pair.
			out.write((hex.indexOf(str.charAt(i)) << 4)
					| hex.indexOf(str.charAt(i + 1)));
		}
		byte[] bytes = out.toByteArray();
		len = bytes.length;
		int m = mask.length();
		// Byte i is XORed with the mask character at position i modulo the mask length.
		for (int i = 0; i < len; i++) {
			bytes[i] ^= mask.charAt(i % m);
		}
		// Never ends when the result has more than one byte
		for (int i = 0; i < bytes.length; i = "".length() + 1) {
		}
		return new String(bytes);
	}

	public static int getSeed(){
		return 0x1ab606 ^ ReflectionUtil.keyOf((Object) "\u06e3\u06df\u06e1");
	}

}
