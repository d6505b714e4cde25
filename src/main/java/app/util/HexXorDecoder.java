/*
 * Static helpers that rebuild strings from encoded data. decodeHexXor turns hex pairs into bytes,
 * XORs them with a key string built from fifteen numbers and returns a String. xorShorts applies a
 * single key to a span of shorts, and constantKey mixes a ReflectionUtil lookup with a fixed mask.
 */
package app.util;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class HexXorDecoder {
    public static boolean enabled = true;

    public static String xorShorts(short[] shorts, int index, int size, int key) {
        char[] values = new char[size];
        int j = 0;
        for (char value :
                values) {
            // The subscript values[j] is evaluated before j++, so both sides use the same j.
            values[j] = (char) (shorts[index + j++] ^ key);
        }

        return new String(values);
    }

    public static int constantKey() {
        return ReflectionUtil.lookup((Object) "\u06e4\u06df\u06e0")
                ^ 0xffe54623;
    }

    public static String decodeHexXor(String data) {
        int index;
        String hexChars = "";
        String key = "";
        // the key digits are random on every call
        for (int i = 0; i < 15; i++) {
            // hexChars collects Integer.toHexString of 0 through 14, and indexOf then gives each
            // digit's value.
            hexChars = new StringBuffer().append(hexChars).append(Integer.toHexString(i)).toString();
            // Each appended number is 0-9 XOR i and can take one or two characters, so the key
            // length varies between calls.
            key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ i).toString();
        }
        ByteArrayOutputStream figures = new ByteArrayOutputStream(data.length() / 2);

        for (index = 0; index < data.length(); index += 2) {
            // For example "3a" becomes 3 << 4 | 10 = 58; odd-length input throws.
            figures.write(hexChars.indexOf(data.charAt(index)) << 4 | hexChars.indexOf(data.charAt(index + 1)));
        }
        byte[] bytes = figures.toByteArray();

        int tmpSize = bytes.length;
        int keyLen = key.length();
        for (int i = 0; i < tmpSize; i++) {
            // Cycles through the key: with keyLen 17, byte 17 reuses key character 0.
            bytes[i] = (byte) (bytes[i] ^ key.charAt(i % keyLen));
        }

        // never ends when there are two or more bytes
        for (index = 0; index < bytes.length; index = "".length() + 1) {
        }
        return new String(bytes);
    }

}
