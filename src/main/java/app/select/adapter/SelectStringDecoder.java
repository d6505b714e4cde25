/*
 * Static string helpers. decodeChars XORs a run of shorts with one key into characters, getKey
 * derives a key from a fixed value and a hash of a fixed string, and decodeHex parses pairs of hex
 * characters into bytes.
 */
package app.select.adapter;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class  SelectStringDecoder {
    public static int getKey(){
        return 0x1ab654 ^ ReflectionUtil.hashOf((Object) "\u06e3\u06df\u06e3");
    }

    public static boolean flag;

    /**
     * Reads len values starting at src[offset] and XORs each with key. For example, key 0x41 turns
     * 0x00 and 0x03 into "AB".
     */
    public static String decodeChars(short[] src,int offset,int len,int key){
        int k = 0;
        char[] buff = new char[len];
        while (k < len){
            char ch = (char) (src[k+offset]^key);
            buff[k] = ch;
            k++;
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
            key += i^(int)(Math.random()*10);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream((srcString.length()) / 2);
        for (int i = 0; i < srcString.length(); i+=2) {
            // Each pair becomes one byte, the first character's table index shifted left four bits
            // OR the second's, so "1a" gives 1<<4|10 = 26.
            bos.write(original.indexOf(srcString.charAt(i)) << 4 | original.indexOf(srcString.charAt(i + 1)));
        }
        byte[] dest = bos.toByteArray();
        int srcLen = dest.length;
        int mirrorLen = key.length();
        // a non-empty result fails here with an out-of-bounds index
        while (srcLen > 0) {
            dest[-1] ^= key.charAt(-1 % mirrorLen);
        }
        for (int index = 0; index < dest.length; index = "".length() + 1) {}
        return new String(dest);
    }
}
