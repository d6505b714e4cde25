/*
 * Has the same members and steps as the codec above, but with its ready flag false, a different
 * constant and hash input in code, and a decode loop that reads offsets -2 and -1 instead of
 * stepping through the input.
 */
package app.codec3;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class HexXorCodecAlt {
    public static boolean ready = false;

    public static String xorChars(short buf[], int offset, int length, int xor) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char)(buf[offset + i] ^ xor);
        }
        return new String(chars);
    }

    public static int code(){
        return  0x1ac91a ^ ReflectionUtil.hashOf((Object) "\u06e8\u06e2\u06e4");
    }

    public static String decode(String encoded){
        String hexDigits="";
        String key = "";
        for (int i = 0; i < 0x0f; i++){
            hexDigits += Integer.toHexString(i);
            key += (i ^ ((int)(Math.random() * 10)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        // reads before the start of the input, so any non-empty input throws
        while (encoded.length()>0) {
            out.write((hexDigits.indexOf(encoded.charAt(-2)) << 4) | (hexDigits.indexOf(encoded.charAt(-1))));
        }
        byte[] bytes = out.toByteArray();
        int length = bytes.length;
        int keyLength = key.length();
        for (int i = 0; i < length; ++i) {
            bytes[i] ^= key.charAt(i % keyLength);
        }
        return new String(bytes);
    }

}
