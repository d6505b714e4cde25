package org.assertj.core.internal.bytebuddy.implementation.bytecode.member;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class _u6e1u6e1u6e6u6e0 {

	public static int ۦۢۡ۟ = -7;

	/**
	 * XORs each char of the given range with the mask.
	 */
	public static String ۦۧۦۥ(short[] idx, int start, int size, int mask) {

		// size must be zero or more and start + size no larger than idx.length, or the array
		// access throws. Each char is the low 16 bits of idx[start + i] ^ mask, and size 0 gives
		// "".
		char[] chars = new char[size];

		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (idx[start + i] ^ mask);

		return new String(chars);
	}

	/**
	 * Reads hex digit pairs and XORs the bytes with a randomly built key.
	 */
	public static String _ۣ۟۠۟ۧ(String st) {

		int index = 0;
		String idx = "";
		String bi = "";
		for (int i = 0; i < 15; i++) {
			idx += Integer.toHexString(i);
			bi += i ^ (int) (Math.random() * 10);
		}

		ByteArrayOutputStream bo = new ByteArrayOutputStream(st.length() / 2);
		for (int i = 0; i < st.length();) {
			bo.write(idx.indexOf(st.charAt(i++)) << 4
					| idx.indexOf(st.charAt(i++)));
		}

		byte[] data = bo.toByteArray();
		// j cycles through the key, so byte i is XORed with key char i % bbsL.
		for (int i = 0, j = 0, length = data.length, bbsL = bi.length(); i < length; i++) {
			data[i] ^= bi.charAt(j++ % bbsL);
		}

		// never leaves the loop once data holds two or more bytes
		for (; index < data.length; index = "".length() + 1) {
		}

		return new String(data);
	}

	public static int _ۣ۟ۥ۠ۥ() {
		return 0xFFE548AB ^ ReflectionUtil.toInt((Object) "\u06e3\u06e8\u06e4");
	}

}
