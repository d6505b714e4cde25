/*
 * Static helpers that turn encoded data back into strings. decodeShorts XORs each short in a slice
 * with a key and makes a char from it. decode reads a string as pairs of hex digits and builds
 * bytes from them. computeKey XORs a fixed constant with the value ReflectionUtil.toInt returns
 * for a fixed string.
 */
package com.cyrovia.md5.model.dao.entity;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class HexStringDecoder {

    public static boolean flag = false;

    /**
     * Reads length values from decodeShort starting at offset; offset plus length must not exceed
     * the array size. With key 5, the value 0x44 becomes 0x41, the char 'A'.
     */
    public static String decodeShorts(short decodeShort[], int offset, int length, int key) {
        char charArr[] = new char[length];
        for (int i = 0; i < length; i++) {
            charArr[i] = (char) (decodeShort[offset + i] ^ key);
        }
        return new String(charArr);
    }

    public static int computeKey() {
        return 0xffe53aae ^ ReflectionUtil.toInt((Object) "\u06e7\u06e1\u06e5");
    }

    /*
     * 加密字符串解密
     */
    public static String decode(String strTmp) {
        String myCode = "";
        String myKey = "";
        for (int i = 0; i < 15; i++) {
            myCode = myCode + Integer.toHexString(i);
            myKey = myKey + (i ^ (int) (Math.random() * 10));
        }
        // Each two input chars give one byte. The first char's position in myCode is the high
        // nibble and the second's is the low nibble, so "4a" gives 0x4a. An odd-length input
        // throws on the last charAt.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(strTmp.length() / 2);
        for (int i = 0; i < strTmp.length(); i += 2) {
            char c0 = strTmp.charAt(i);
            char c1 = strTmp.charAt(i + 1);
            buffer.write((char) ((myCode.indexOf(c0) << 4) | myCode.indexOf(c1)));
        }
        byte[] decodeBytes = buffer.toByteArray();
        // marker is always reset to a non-empty value, so this loop does not end
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        for (int i = 0, len = marker.length(), lenl = myKey.length(); i < len; i++) {
            decodeBytes[i] ^= myKey.charAt(i % lenl);
        }
        for (int i = 0; i < decodeBytes.length; i = "".length() + 1) {
        }
        // new String decodes the bytes with the platform default charset.
        return new String(decodeBytes);
    }
}
