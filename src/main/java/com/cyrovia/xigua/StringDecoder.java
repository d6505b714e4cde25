/*
 * Static helpers that turn encoded values into strings, plus two small lookups that delegate to
 * outside helpers. fromShorts rebuilds text by XOR-ing each short with a single key. decode parses
 * a hex string into bytes and XORs those bytes against a key string that it builds itself.
 * getEditor and readInt each call out to an external check or reader and return what it yields.
 */
package com.cyrovia.xigua;

import android.content.SharedPreferences;

import com.arialyy.aria.core.download.m3u8._u6dfu6e5u6e7u6e4u6e6;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

/**
 * 解密字符串
 */
public class StringDecoder {

    public static int SEED_TMP = -17;

    /**
     * 每个字符与 key 异或后还原成字符串
     */
    public static String fromShorts(short[] chars, int off, int len, int key){
        char[] res = new char[len];
        for(int i = 0; i < len; i++){
            // Reads chars[off] through chars[off + len - 1] and narrows each XOR result to a char,
            // so off + len must not exceed the array length.
            res[i] = (char) (chars[off + i] ^ key);
        }
        return new String(res);
    }

    /**
     * Returns the editor only when the external check is positive and null otherwise, so callers
     * must handle null. spf must be a SharedPreferences or the cast throws.
     */
    public static SharedPreferences.Editor getEditor(Object spf) {
        if (_u6dfu6e5u6e7u6e4u6e6._۟ۤۤۢۡ() > 0) {
            return ((SharedPreferences) spf).edit();
        }
        return null;
    }

    public static String decode(String str) {
        int index = 0;
        String hexStr = "".intern();
        String key = "".intern();
        for (int i = 0; i < 15; i++) {
            // hexStr ends up as the digits 0 through e, so a character's index in it is its nibble
            // value.
            hexStr = hexStr.concat(Integer.toHexString(i));
            key = key.concat(String.valueOf((int) (Math.random() * 10) ^ i));
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(str.length() / 2);
        for (int i = 0; i < str.length(); i += 2) {
            // Each pair of characters forms one byte. For "1a" the byte is (1 << 4) | 10 = 26.
            int b = (hexStr.indexOf(str.charAt(i)) << 4) | hexStr.indexOf(str.charAt(i + 1));
            bos.write(b);
        }
        byte[] data = bos.toByteArray();
        int len = data.length;// 获取数组长度
        int size = key.length();
        for (int i = 0; i < len; i++) {
            data[i] ^= key.charAt(i % size);
        }
        // 数据多于一个字节时不会退出
        for (; index < data.length; index = "".length() + 1) {
        }
        String ret = new String(data);
        return ret;
    }

    public static int readInt() {
        // XORs a fixed mask with the int read through ReflectionUtil.
        return 0xffff2371 ^ ReflectionUtil.readInt((Object) "\u06e6\u06e4");
    }

}
