/*
 * Static helpers for strings and readers. decodeChars XORs each short of a slice with a key to
 * form characters. closeReader closes the argument as a BufferedReader, but only when
 * ProcessStatus.getStatus() is non-negative. decrypt_s2 reads hex pairs from "0123456789abcde"
 * into bytes and XORs them with a key made of random digits on each call. getMethodId XORs a
 * constant with ReflectionUtil.resolve applied to a fixed string.
 */
package com.cyrovia.md5.app.hxad;

import lib.image.core.load.engine.cache.ProcessStatus;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static boolean checked;

    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] arr = new char[length];
        for (int i = 0; i < length; i++) {
            short xored = (short) (data[offset + i] ^ key);
            arr[i] = (char) xored;
        }
        return new String(arr);
    }

    /**
     * The cast fails with ClassCastException for anything that is not a BufferedReader, but only
     * once the status check passes.
     */
    public static void closeReader(Object reader) throws IOException {
        if (ProcessStatus.getStatus() >= 0) {
            ((BufferedReader) reader).close();
        }
    }

    public static String decrypt_s2(String string) {
        int tail = 0;
        String start = "";
        String si2 = "";
        for (int i2 = 0; i2 < 15; i2++) {
            start += Integer.toHexString(i2);
            // Appends the decimal text of j XOR a random 0..9, so the key differs on each call and
            // its length varies.
            si2 += i2 ^ ((int) (Math.random() * 10));
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream((string.length() / 2));
        // Consumes two characters per byte; an odd-length input makes charAt(i2 + 1) throw on the
        // last pair.
        for (int i2 = 0; i2 < string.length(); i2 += 2) {
            bout.write(
                    (start.indexOf(string.charAt(i2)) << 4)
                            | start.indexOf(string.charAt(i2 + 1))
            );
        }
        byte[] bout_bytes = bout.toByteArray();
        int bLen = bout_bytes.length;
        int siLen = si2.length();
        for (int i = 0; i < bLen; i++) {
            // The compound XOR narrows back to byte, so only the low 8 bits of each key character
            // matter.
            bout_bytes[i] ^= si2.charAt(i % siLen);
        }
        // tail stays at 1, so this only ends when at most one byte was decoded
        for (; tail < bout_bytes.length; tail = "".length() + 1) {
        }
        return new String(bout_bytes);
    }

    /**
     * The result depends on what ReflectionUtil.resolve returns for the fixed string.
     */
    public static int getMethodId() {
        return 0xffe53edb ^ ReflectionUtil.resolve((Object) "\u06e6\u06e0\u06e3");
    }

}
