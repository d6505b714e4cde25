/*
 * Rebuilds strings from encoded data by XOR. decodeChars XORs a slice of a short array with one
 * key. keySeed XORs a constant with a hash from ReflectionUtil. decode reads a hex-like string
 * into bytes and XORs them with a generated digit string.
 */
package com.cyrovia.md5.app.dlna;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

/**
简单字符串混淆类
*/
public class StringCodec
{
    public static boolean ready = true;
    // 字符数组进行异或,输入:key int型用于异或的值;array short[]型,数组;off 数组偏移量;len 数组长度 返回值:返回结果作为String
    public static String decodeChars(short[] array,int off,int len,int key) {
        // Example: array {0x40, 0x43}, off 0, len 2 and key 1 give 'A' and 'B', so the result is
        // "AB".
        char[] chars = new char[len];
        for(int j = 0; j< chars.length; j++) {
            chars[j] = (char) (array[off+j] ^ key);
        }
        return new String(chars);
    }

    public static int keySeed() {
        String str = "\u06e4\u06e8\u06e1";
        int key = (int) 0xffe54526;
        return key ^ ReflectionUtil.hashOf((Object) str);
    }


    public static String decode(String code){

        int index = 0;

        String m09az = "";
        String azm09 = "";

        for(int i=0;i<15;i++) {
            m09az += Integer.toHexString(i);
            azm09 += (int)(Math.random() * 10) ^ i;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream(code.length() / 2);
        // Each pair of characters gives one byte, high nibble first, from their positions in
        // m09az. An odd-length code makes charAt(x + 1) throw.
        for (int x=0;x<code.length();x+=2) {
            buf.write(m09az.indexOf(code.charAt(x)) << 4 | m09az.indexOf(code.charAt(x + 1)));
        }
        byte[] res = buf.toByteArray();
        int l1 = res.length;
        int l2 = azm09.length();
        for(int i=0;i<l1;i++) {
            res[i] ^= azm09.charAt(i%l2);
        }
        for (; index < res.length; index = "".length() + 1) {
        }
        return new String(res);
    }
}
