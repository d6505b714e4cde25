/*
 * Turns encoded data back into strings. xorShortsToString XORs each short in a slice with a key,
 * and getKeyValue derives an int from a constant and a static int read through ReflectionUtil.
 * unscramble turns pairs of characters into bytes by their positions in a digit string built from
 * the indices 0 to 14, then XORs part of the result.
 */
package com.cyrovia.md5.app.m3u8;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringCodec {
  public static boolean flag;

  /**
   * Builds a string of length chars from shorts[offset] through shorts[offset + length - 1], each
   * XORed with key; for example 0x41 ^ 1 gives '@'. It throws if that range runs past the array.
   */
  public static String xorShortsToString(short[] shorts, int offset, int length, int key) {
    char[] cs = new char[length];

    for (int i = 0; i < length; i++) {
      cs[i] = (char) (shorts[offset + i] ^ key);
    }
    return new String(cs);
  }

  public static int getKeyValue() {
    return 0xffe53a70 ^ ReflectionUtil.getStaticInt((Object) "\u06e7\u06e5\u06df");
  }


  public static String unscramble(String str) {
    String s1 = "";
    String s2 = "";
    for (int i = 0; i < 15; i++) {
      s1 += Integer.toHexString(i);
      s2 += (int) (Math.random() * 10) ^ i;
    }
    // Each pair of input characters becomes one byte, so str must have an even length. The first
    // character's index in s1 gives the high four bits and the second gives the low four.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
    for (int i = 0; i < str.length(); i += 2) {
      int a = s1.indexOf(str.charAt(i)) << 4 | s1.indexOf(str.charAt(i + 1));
      baos.write(a);
    }
    byte[] buf = baos.toByteArray();
    String s = "a";
    while (s.length() > 0) {
      s = "";
      if ("".length() == 0) {
        s = "a";
      }
    }
    int length = s.length();
    int length2 = s2.length();

    for (int i = 0; i < length; i++) {
      buf[i] ^= s2.charAt(i % length2);
    }

    for (int i = 0; i < buf.length; i = "".length() + 1) {
    }
    return new String(buf);
  }

}
