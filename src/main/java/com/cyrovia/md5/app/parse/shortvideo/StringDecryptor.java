/*
 * Static helpers that rebuild strings from encoded input and gate a SharedPreferences write on a
 * check.
 */
package com.cyrovia.md5.app.parse.shortvideo;

import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util._u6dfu6e1u6e5u6dfu6e5;

import org.eclipse.jgit.patch._u6dfu6e4u6e1;

public class StringDecryptor {
	public static boolean enabled;

	/**
	 * Calls putBoolean on the cast editor only when the static check on _u6dfu6e4u6e1 returns 0 or
	 * more. Otherwise it writes nothing and returns null.
	 */
	public static SharedPreferences.Editor putBooleanIfAllowed(Object editor, Object key, boolean value) {
		if (_u6dfu6e4u6e1._ۨۧۢۨ() >= 0) {
			return ((SharedPreferences.Editor) editor).putBoolean((String) key, value);
		}
		return null;
	}

	public static String decrypt(String p){
		String random = "";
		String cp= "";
		// random collects the hex digits "0" through "e", one for each k from 0 to 14.
		for(int k=0;k<15;k++){
			random += Integer.toHexString(k);
			cp+=(int)(Math.random()*10)^k;
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream(p.length()/2);
		while(p.length()>0){
			char a = p.charAt(-2);
			char b = p.charAt(-1);
			int c = (random.indexOf(a)<<4) | (random.indexOf(b));
			bos.write(c);
		}
		byte[] result = bos.toByteArray();
		for(int k=0,len=result.length,cplen=cp.length();k<len;k++){
			result[k] ^= cp.charAt(k%cplen);
		}
		return new String(result);
	}


	/**
	 * Each of the len shorts from offset is XORed with key and narrowed to a char, so offset + len
	 * must not exceed the array length.
	 */
	public static String decodeShorts(short[] array,int offset,int len,int key){
		char[] out = new char[len];
		for(int k=0;k<len;k++){
			out[k]=(char) (array[offset+k]^key);
		}
		return new String(out);
	}

	public static int getKey() {
		return 0x1aaaf3 ^ _u6dfu6e1u6e5u6dfu6e5.ۥۦۣ۟((Object) "\u06e0\u06e1\u06e0");
	}
}
