/*
 * Static string and key helpers whose only shared state is the public flag field. xorToString and
 * decodeString both rebuild text by XOR; decodeString first turns hex pairs into bytes.
 * getPreferences returns an Activity's preferences only after an admin-state check, and getKey
 * returns an int for its callers.
 */
package com.cyrovia.md5.app.parse;

import android.app.Activity;
import android.content.SharedPreferences;

import mirrorb.android.app.admin.AdminReflection;
import mirrorb.android.util.ReflectionUtil;

public class StringCodec {

    public static boolean flag;

    /**
     * Produces len chars, one per short starting at in[offset]. Each short is XORed with key, and
     * the char cast keeps only the low 16 bits, so 0x61 ^ 0x20 gives 0x41, 'A'. The array must
     * hold offset + len elements.
     */
    public static String xorToString(short[] in, int offset, int len, int key) {
        char[] out = new char[len];
        for (int i = 0; i < len; ++i) {
            out[i] = (char) (in[offset + i] ^ key);
        }
        return new String(out);
    }

    /**
     * Any o that is not an Activity throws ClassCastException. The result is null whenever
     * AdminReflection.getAdminState() is negative, so callers must handle null.
     */
    public static SharedPreferences getPreferences(Object o, int i) {
        SharedPreferences localSharedPreferences = null;
        if (AdminReflection.getAdminState() >= 0) {
            localSharedPreferences = ((Activity) o).getPreferences(i);
        }
        return localSharedPreferences;
    }

    /** Opaque-predicate flag read by PlayerStringHelper.trimString; 0 keeps its trimming path. */
    public static int getFlag() {
        return 0;
    }

    public static int getKey() {
        return ReflectionUtil.resolveInt("\u06e3\u06e7\u06e3") ^ 0xffe54942;
    }

    public static String decodeString(String str) {
        String key1 = "";
        String key2 = "";
        for (int i = 0; i < 0xf; ++i) {
            int outn = (int) (Math.random() * 10);
            key1 += Integer.toHexString(i);
            key2 += (i ^ outn);
        }
        java.io.ByteArrayOutputStream bo
                = new java.io.ByteArrayOutputStream(str.length() / 2);

        for (int i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            // Each pair of characters becomes one byte, high nibble first. The pair "4a" gives (4
            // << 4) | 10 = 74.
            int j = key1.indexOf(c) << 4;
            c = str.charAt(i + 1);
            j |= key1.indexOf(c);
            bo.write(j);
        }
        byte[] encoded = bo.toByteArray();
        int keyLen = encoded.length;
        int KeyLen = key2.length();
        for (int i = 0; i < keyLen; i++) {
            int n = encoded[i];
            // key2 is reused cyclically: byte i is XORed with the char code at i modulo key2's
            // length.
            int k = key2.charAt(i % KeyLen);

            encoded[i] = (byte) (n ^ k);
        }
        int index = 0;
        // never leaves once two or more bytes were decoded
        for (; index < encoded.length; index = "".length() + 1) {
        }
        return new String(encoded);
    }
}
