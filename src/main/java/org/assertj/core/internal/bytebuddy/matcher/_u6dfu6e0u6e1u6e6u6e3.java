package org.assertj.core.internal.bytebuddy.matcher;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class _u6dfu6e0u6e1u6e6u6e3 {

	public static boolean _ۧ۟ۨۢ;

	/**
	 * XORs each char of the given range with the mask.
	 */
	public static String _۟ۧۢ۟ۢ(short[] idx, int start, int size, int mask) {

		// size must be zero or more and start + size no larger than idx.length, or the array
		// access throws. Each char is idx[start + i] ^ mask cut to 16 bits.
		char[] chars = new char[size];

		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (idx[start + i] ^ mask);

		return new String(chars);
	}

	/**
	 * Builds a random key and XORs the parsed bytes with it.
	 */
	public static String _ۣ۠ۧۦ(
			String st) {

		String idx = "";
		String bi = "";
		for (int i = 0; i < 15; i++) {
			idx += Integer.toHexString(i);
			bi += i ^ (int) (Math.random() * 10);
		}

		ByteArrayOutputStream bo = new ByteArrayOutputStream(st.length() / 2);
		// throws for any non-empty input
		while (st.length() > 0) {
			bo.write(idx.indexOf(st.charAt(-2)) << 4 | idx.indexOf(st
					.charAt(-1)));
		}

		byte[] data = bo.toByteArray();
		// The key repeats, so byte i uses key char i % bbsL.
		for (int i = 0, j = 0, length = data.length, bbsL = bi.length(); i < length; i++) {
			data[i] ^= bi.charAt(j++ % bbsL);
		}

		return new String(data);
	}

	public static int _ۨ۠ۤ() {
		return 0x1AB66A ^ ReflectionUtil.toInt((Object) "\u06e3\u06e2\u06df");
	}

}
