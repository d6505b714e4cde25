/*
 * Static helpers that rebuild strings from encoded input. decodeChars XORs a slice of a short
 * array with a seed to produce characters. decodeString reads its input as pairs of digit
 * characters, one byte per pair, before building a String from the bytes.
 */
package com.cyrovia.md5.app.select;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static int seed = 46;

    /**
     * Reads len entries starting at offset f; for example, f=2 and len=3 read code[2], code[3] and
     * code[4]. The seed parameter shadows the static field.
     */
    public static String decodeChars(short[] code, int f, int len, int seed){
        char[] keyChars = new char[len];

        for (int e= 0 ; e < len; e++) {
            keyChars[e]= (char)(code[(f + e)] ^ seed);
        }
        return new String(keyChars);
    }

    public static int getConstant() {
        return 0x1ac978 ^ ReflectionUtil.getIntValue((Object) "\u06e8\u06e2\u06e6");
    }

    public static String decodeString(String str){
        // hex digit alphabet "0".."e"
        String shuf1 = "";
        for (int i = 0; i < 15; i++) {
            shuf1 += Integer.toHexString(i);
        }

        String shuf2 = "";
        for (int i = 0; i < 15; i++) {
            shuf2 += "" + (i ^ (int) (Math.random() * 10));
        }

        ByteArrayOutputStream buf = new ByteArrayOutputStream(str.length() / 2);
        // Each character pair forms one byte: the first character's alphabet index becomes the
        // high four bits and the second's the low four. An odd-length input makes charAt(i + 1)
        // throw StringIndexOutOfBoundsException.
        for (int i = 0; i < str.length(); i += 2) {
            buf.write((shuf1.indexOf(str.charAt(i)) << 4) | shuf1.indexOf(str.charAt(i + 1)));
        }

        byte[] data = buf.toByteArray();
        String key = "a";
        // never terminates: key is always reset to "a"
        while (key.length() > 0) {
            key = "";
            if ("".length() == 0) {
                key = "a";
            }
        }

        for (int i = 0, j = key.length(), k = shuf2.length(); i < j; i++) {
            data[i] ^= shuf2.charAt(i % k);
        }

        for (int i = 0; i < data.length; i = "".length() + 1) {
        }

        return new String(data);
    }
}
