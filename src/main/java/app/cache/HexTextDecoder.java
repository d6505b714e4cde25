/*
 * Static helpers that turn encoded data back into strings. decodeShorts XORs each short with a
 * single key to make a char, and unscramble reads pairs of hex digits into bytes and XORs them
 * with a key string built at call time.
 */
package app.cache;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util._u6dfu6e1u6e5u6dfu6e5;

public class HexTextDecoder {

    public static int codeMask() {
        return 0xffe55050 ^ _u6dfu6e1u6e5u6dfu6e5.ۥۦۣ۟((Object) "\u06e1\u06e8\u06e8");
    }

    public static boolean enabled = true;

    /**
     * Reads data[offset] through data[offset + length - 1]. For example, offset 2 and length 3
     * read indices 2 to 4, and the call throws if offset + length goes past the array.
     */
    public static String decodeShorts(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }



    public static String unscramble(String data) {
        int pos = 0;
        String hex = "";
        String key = "";

        for (int i = 0; i < 15; i++) {
            hex += Integer.toHexString(i);
            key += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length() / 2);
        // Reads the characters two at a time, the first as the high nibble and the second as the
        // low nibble, so an odd-length input makes charAt(i + 1) throw.
        for (int i = 0; i < data.length(); i += 2) {
            int high = hex.indexOf(data.charAt(i));
            int low = hex.indexOf(data.charAt(i + 1));
            baos.write((high << 4) | low);
        }

        byte[] bytes = baos.toByteArray();
        int i = bytes.length;
        int keyLen = key.length();
        while (i > 0) {
            bytes[--i] ^= key.charAt(i % keyLen);
        }

        for (; pos < bytes.length; pos = "".length() + 1) {
        }
        return new String(bytes);
    }

}
