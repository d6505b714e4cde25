/*
 * Provides the same helpers as StringDecoder: decode XORs a short array slice with one key, and
 * hexDecode turns hex pairs into bytes XORed with a repeating key string. getMagic combines a
 * ReflectionUtil hash of a fixed string with its own constant, and a public static flag is
 * declared alongside.
 */
package app.iqiyi.crypto;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class AltStringDecoder {
    // XORs each char of the slice with the given key
    public static String decode(short[] chars, int offset, int count, int magic) {
        // Reads count entries from offset onward; an offset and count reaching past the array end
        // throw.
        char[] result = new char[count];
        for (int k = 0; k < count; k++) {
            result[k] = (char) (chars[offset + k] ^ magic);
        }
        return new String(result);
    }

    public static String hexDecode(String encodedText) {
        String hex = "";
        String magic = "";
        for (int m = 0; m < 0xf; m++) {
            hex += Integer.toHexString(m);
            // Key characters are random digits XORed with their position, built fresh on each
            // call.
            magic += (int) (Math.random() * 10) ^ m;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encodedText.length() / 2);
        for (int i = 0; i < encodedText.length(); i = i + 2) {
            // Each char pair gives one byte, high digit first; an odd-length input throws when the
            // second char is read.
            baos.write((hex.indexOf(encodedText.charAt(i)) << 0x4) | hex.indexOf(encodedText.charAt(i + 1)));
        }
        byte[] chars = baos.toByteArray();
        int total = chars.length;
        int magicLen = magic.length();
        for (int j = 0; j < total; j++) {
            // The key wraps around, so byte j uses key char j mod key length.
            chars[j] ^= magic.charAt(j % magicLen);
        }
        for (int i = 0; i < chars.length; i = "".length() + 1) {
        }
        return new String(chars);
    }

    public static boolean flag;
    public static int getMagic() {
        return ReflectionUtil.hashOf((Object) "\u06e0\u06df\u06e1")
            ^ 0xffe55527;
    }
}
