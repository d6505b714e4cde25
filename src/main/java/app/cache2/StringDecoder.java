/*
 * Static helpers that turn encoded data back into strings. decodeString reads s as pairs of hex
 * digits into bytes, then XORs those bytes with a key string built inside the method. decodeChars
 * XORs a slice of a short array with one key. invokeMethod calls a reflected Method only while
 * AdminState reports a state above zero, and otherwise returns null.
 */
package app.cache2;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mirrorb.android.app.admin.AdminState;
import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static boolean flag = true;

    public static int getCode() {
        return 0xffe53666 ^ ReflectionUtil.intOf("\u06e8\u06e5\u06df");
    }

    public static Object invokeMethod(Object method, Object obj, Object args) throws IllegalAccessException, InvocationTargetException {
        return AdminState.getState() > 0 ? ((Method) method).invoke(obj, (Object[]) args) : null;
    }

    public static String decodeString(String s) {
        // The loop makes hex equal "0123456789abcde", so indexOf maps each digit to its nibble
        // value and returns -1 for any other character.
        String hex = "";
        String xorStr = "";
        for (int i = 0; i < 15; i++) {
            hex = hex + Integer.toHexString(i);
            xorStr = xorStr + ((int) (Math.random() * 10) ^ i);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() / 2);
        // Each pair of characters becomes one byte, high nibble first, so s needs an even length;
        // with an odd length charAt(i2 + 1) reads past the end and throws.
        for (int i2 = 0; i2 < s.length(); i2 += 2) {
            out.write((hex.indexOf(s.charAt(i2)) << 4) | hex.indexOf(s.charAt(i2 + 1)));
        }
        byte[] bytes = out.toByteArray();
        int keyLen = xorStr.length();
        for (int i3 = 0, len = bytes.length; i3 < len; i3++) {
            // i3 % keyLen repeats the key from its start whenever there are more bytes than key
            // characters.
            bytes[i3] = (byte) (bytes[i3] ^ xorStr.charAt(i3 % keyLen));
        }
        // i stays 1 after the first pass
        for (int i = 0; i < bytes.length; i = "".length() + 1) {
        }
        return new String(bytes);
    }

    public static String decodeChars(short[] data, int start, int length, int key) {
        // data must hold at least start + length entries, and each char is the low 16 bits of its
        // short XORed with key.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[start + i] ^ key);
        }
        return new String(chars);
    }
}
