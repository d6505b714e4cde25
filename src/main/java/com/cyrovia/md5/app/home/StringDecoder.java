/*
 * Static helpers that rebuild strings from XOR-encoded input. getKey produces an int by XOR-ing a
 * fixed mask with a value from ReflectionUtil.
 */
package com.cyrovia.md5.app.home;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static int seed = -44;

    /**
     * XORs len shorts starting at data[start] with key and keeps the low 16 bits as chars. For
     * example, 0x42 with key 1 gives 0x43, 'C'. start + len must not exceed data.length.
     */
    public static String decodeChars(short[] data, int start, int len, int key) {
        char[] out = new char[len];
        for (int i = 0; i < len; i++) {
            out[i] = (char) (data[start + i] ^ key);
        }
        return new String(out);
    }

    public static int getKey() {
        int mask = 0xffe554ba;
        int value = ReflectionUtil.toInt("\u06e0\u06e1\u06e6");
        return mask ^ value;
    }

    public static String decodeString(String cipher) {
        String c = "";
        String m = "";
        for (int i = 0; i < 15; i++) {
            c = c + Integer.toHexString(i);
            m = m + ((int) (10.0D * Math.random()) ^ i);
        }
        ByteArrayOutputStream baout = new ByteArrayOutputStream(cipher.length() / 2);
        while (cipher.length() > 0) {
            int value = c.indexOf(cipher.charAt(-2)) << 4 | c.indexOf(cipher.charAt(-1));
            baout.write(value);
        }
        byte[] buf = baout.toByteArray();
        int mLen = m.length();
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) (buf[i] ^ m.charAt(i % mLen));
        }
        return new String(buf);
    }
}
