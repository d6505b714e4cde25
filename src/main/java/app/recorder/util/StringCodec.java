/*
 * Static string helpers. fromShorts builds a string by XOR-ing each short in a slice with one key,
 * decodeString reads a hex string into bytes, and getMask XORs a fixed constant with an int
 * resolved through ReflectionUtil.
 */
package app.recorder.util;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringCodec {
    /**
     * Takes count values starting at begin, XORs each with obt and keeps the low 16 bits as a
     * char; a slice that runs past the array throws ArrayIndexOutOfBoundsException. Example: src
     * {0x48, 0x69} with obt 0 yields "Hi".
     */
    public static String fromShorts(short[] src, int begin, int count, int obt) {
        char[] dst = new char[count];
        for (int i = 0; i < count; i++) {
            dst[i] = (char) (src[begin + i] ^ obt);
        }
        return new String(dst);
    }


    public static boolean initialized;

    public static String decodeString(String hex) {
        int index = 0;
        String hexChars = "";
        String xor = "";
        // hexChars gets one lowercase hex digit for each i from 0 to 14, so indexOf maps '0'..'e'
        // to 0..14.
        for (int i = 0; i < 15; i++) {
            hexChars += Integer.toHexString(i);
            xor += i ^ (int) (10 * Math.random());
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(hex.length() / 2);

        for (int i = 0; i < hex.length(); i += 2) {
            // Each pair of characters gives one byte, the first digit as the high nibble and the
            // second as the low: "1a" gives 1 << 4 | 10 = 26. An odd length throws at charAt(i +
            // 1).
            int r = hexChars.indexOf(hex.charAt(i)) << 4 | hexChars.indexOf(hex.charAt(i + 1));
            bos.write(r);
        }


        byte[] data = bos.toByteArray();
        // result is set back to "a" on every pass, so this loop never ends
        String result = "a";
        while (result.length() > 0) {
            result = "";
            if ("".length() == 0) {
                result = "a";
            }
        }
        for (int i = 0, l = result.length(), vl = xor.length(); i < l; i++) {
            data[i] ^= xor.charAt(i % vl);
        }

        // index is always reset to 1, so this only ends when data has at most one byte
        for (; index < data.length; index = "".length() + 1) {
        }
        return new String(data);
    }
    /**
     * XORs the fixed constant with the int that ReflectionUtil.resolveInt returns for the given
     * key string.
     */
    public static int getMask() {
        return 0xffe539cf^ReflectionUtil.resolveInt((Object) "\u06e7\u06e8\u06e2");
    }
}
