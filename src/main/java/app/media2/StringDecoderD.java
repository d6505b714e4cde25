/*
 * Holds a seed and the shared static helpers: a short-array XOR decoder, a hex decoder keyed with
 * random digits, and a seed hash built on ReflectionUtil.hashOf. It also has pickValue, which
 * returns either null or a fixed string depending on an outside call.
 */
package app.media2;

import com.trello.rxlifecycle3.components.support._u6e1u6e4u6e6u6e7;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoderD {
    public static int seed = -8;

    
    /**
     * Each char is order[offset+i] ^ key, so the slice from offset must hold length entries.
     */
    public static String decodeChars(short[] order, int offset, int length, int key) {
        char[] chars = new char[length];

        for (int i = 0; i < length; i++) {
            chars[i] = (char) (order[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeHex(String str){
        String[] strP = {"", ""};
        for(int i=0;i<15; i++){
            // The alphabet grows to the 15 digits "0" through "e", so a character's index is its
            // nibble value.
            strP[0] += Integer.toHexString(i);
            strP[1] += (i ^ (int)(10 * Math.random()));
        }
        String hex = strP[0];
        String secretKey = strP[1];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
        for (int i = 0; i < str.length(); i+=2)
            baos.write((hex.indexOf(str.charAt(i)) << 4 |hex.indexOf(str.charAt(i+1))));
        byte[] decoded = baos.toByteArray();
        int size = decoded.length;
        int keyLength = secretKey.length();
        // fails on the negative index whenever anything was decoded
        while (size > 0) {
            decoded[-1] ^= secretKey.charAt(-1 % keyLength);
        }
        // spins forever once two or more bytes were decoded
        for (int i = 0; i < decoded.length; i = "".length() + 1) {
        }
        return new String(decoded);
    }

    public static int seedHash() {
        // XORs a fixed constant with ReflectionUtil.hashOf of a fixed three-character string.
        return 0x1ab9c8 ^ ReflectionUtil.hashOf("\u06e4\u06df\u06e3");
    }

    /**
     * Returns null when _u6e1u6e4u6e6u6e7._۟۠ۨۦ۟() gives a positive result, and otherwise returns
     * a fixed two-character string.
     */
    public static String pickValue(){
        if(_u6e1u6e4u6e6u6e7._۟۠ۨۦ۟() > 0){
            return null;
        }
        return "\u06e1\u06df";
    }
}
