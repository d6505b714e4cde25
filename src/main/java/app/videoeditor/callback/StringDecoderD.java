/*
 * String decoding helpers: decodeChars XORs a short-array slice with a key, key() mixes a constant
 * with ReflectionUtil.hashOf, and decodeString reads hex-digit pairs into bytes and XORs them with
 * a mask.
 */
package app.videoeditor.callback;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoderD {


    public static int key() {
        return 0xffe549ae ^ ReflectionUtil.hashOf("\u06e3\u06e1\u06e4");
    }

    /**
     * 解码函数
     */
    public static String decodeChars(short[] src, int strOffset, int strCount, int key) {
        // The buffer holds exactly strCount chars; a zero count yields an empty string without
        // reading src.
        char[] buf = new char[strCount];
        for (int i = 0; i < strCount; i++) {
            buf[i] = (char) (src[strOffset + i] ^ key);
        }
        return new String(buf);
    }


    public static int seed = -52;

    public static String decodeString(String cryStr) {

        String dkey = "";
        String myStr = "";
        for (int i = 0; i < 15; i++) {
            dkey = dkey + Integer.toHexString(i);
            myStr = myStr + ((int) (Math.random() * 10) ^ i);
        }
        while (dkey.length() > 0) {
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(cryStr.length() / 2);
        for (int i = 0; i < cryStr.length(); i += 2) {
            // The first character of each pair supplies the upper four bits and the second the
            // lower four, so "1f"-style pairs depend on the alphabet built above.
            baos.write((dkey.indexOf(cryStr.charAt(i)) << 4 | dkey.indexOf(cryStr.charAt(i + 1))));
        }


        byte[] mSrc = baos.toByteArray();
        int j = 0;
        int length = mSrc.length;
        int mi = myStr.length();
        while (length > 0) {
            mSrc[j] = (byte) (mSrc[j] ^ myStr.charAt(j % mi));
            j++;
            length--;
        }


        String result = new String(mSrc);
        return result;
    }
}
