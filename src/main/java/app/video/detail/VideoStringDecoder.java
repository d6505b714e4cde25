/*
 * Static string helpers. decodeChars XORs a run of shorts with one key, and getKey combines a
 * fixed value with a hash of a fixed string. decodeHex parses hex pairs into bytes and XORs each
 * byte with a character of a randomly built key.
 */
package app.video.detail;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class VideoStringDecoder {
    public static int getKey(){
        return 0x1ab294 ^ ReflectionUtil.hashOf((Object) "\u06e2\u06e2\u06e5");
    }

    public static boolean flag = true;
    /**
     * The result has exactly len characters; src must hold at least offset + len values or the
     * read throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] src,int offset,int len,int key){
        int i = 0;
        char[] buff = new char[len];
        while (i < len){
            char ch = (char) (src[i+offset]^key);
            buff[i] = ch;
            i++;
        }
        return new String(buff);
    }
    public static String decodeHex(String srcString) {
        // hex digits 0..e
        String original = "";
        for (int i = 0; i < 15; i++) {
            original += Integer.toHexString(i);
        }
        String key = "";
        for (int i = 0; i < 15; i++) {
            // Each piece is i XOR a random digit 0..9, written in decimal, so a piece can take two
            // characters (9^3 = 10 gives "10"), and the key differs on each call.
            key += i^(int)(Math.random()*10);
        }
        // never ends: the digit string is not empty
        while (original.length() > 0) {}
        ByteArrayOutputStream bos = new ByteArrayOutputStream((srcString.length()) / 2);
        for (int i = 0; i < srcString.length(); i+=2) {
            bos.write(original.indexOf(srcString.charAt(i)) << 4 | original.indexOf(srcString.charAt(i + 1)));
        }
        byte[] dest = bos.toByteArray();
        int srcLen = dest.length;
        int mirrorLen = key.length();
        for (int index = 0; index < srcLen; index++) {
            // Bytes cycle through the key, so with a key of length 20, byte 23 uses key character
            // 3.
            dest[index] ^= key.charAt(index % mirrorLen);
        }
        return new String(dest);
    }
}
