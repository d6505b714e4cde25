/*
 * Static helpers that rebuild strings from XOR-encoded data and return values that depend on calls
 * into other classes. decodeShorts and decodeHex rebuild text by XORing stored values with a key;
 * getKey, getContext and getLabel each derive their result from a call outside this file. The
 * methods share no state; the public seed field is read by none of them.
 */
package app.home;

import android.app.Application;
import android.content.Context;

import app.codec3.HexXorCodec;

import com.androidquery.auth._u6dfu6e0u6e5u6e2u6e6;
import com.xiaoming.Ese;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class AppHelper {
    public static int seed = 7;

    /**
     * The array must hold offset + len elements or an ArrayIndexOutOfBoundsException is thrown;
     * each char keeps the low 16 bits of the short XORed with xor, e.g. 0x0041 ^ 0x0001 gives
     * 0x0040.
     */
    public static String decodeShorts(short[] array, int offset, int len, int xor) {
        char[] dst = new char[len];
        for (int i = 0; i < len; i++) {
            dst[i] = (char) (array[offset + i] ^ xor);
        }
        return new String(dst);
    }

    // Reads hex digit pairs into bytes and XORs them with a randomly built key
    public static String decodeHex(String str) {
        StringBuffer hexDigits = new StringBuffer("");
        StringBuffer xorKey = new StringBuffer("");
        int i = 0;
        // Builds a digit alphabet of 0 through e and a key string from each index XORed with a
        // random value from 0 to 9.
        while (i < 15) {
            hexDigits.append(Integer.toHexString(i));
            xorKey.append(i ^ (((int) (Math.random() * 10.0d)) % 10));
            i++;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(str.length() / 2);
        int i2 = 0;
        while (i2 < str.length()) {
            // Each pair of characters becomes one byte, the first as the high nibble and the
            // second as the low; an odd-length input throws at charAt(i2 + 1).
            stream.write((hexDigits.indexOf(String.valueOf(str.charAt(i2))) << 4) | hexDigits.indexOf(String.valueOf(str.charAt(i2 + 1))));
            i2 += 2;
        }
        byte[] bytes = stream.toByteArray();
        int length = bytes.length;
        int length2 = xorKey.length();
        for (int i3 = 0; i3 < length; i3++) {
            // Key characters are XORed by their character code, so key digit '3' contributes 0x33,
            // cycling through the key when the data is longer.
            bytes[i3] = (byte) (bytes[i3] ^ xorKey.charAt(i3 % length2));
        }
        int pos = 0;
        while (pos < bytes.length) {
            pos = "".length() + 1;
        }
        return new String(bytes);
    }

    public static int getKey() {
        return 0xffe554fc ^ ReflectionUtil.codeOf((Object) "\u06e0\u06e1\u06e6");
    }

    public static Context getContext(Object application) {
        // Only a negative result from the probe yields a context; otherwise callers get null.
        if (_u6dfu6e0u6e5u6e2u6e6.ۦ۟۟ۨ() < 0) {
            return Ese.contextOf((Application) application);
        }
        return null;
    }

    public static String getLabel() {
        if (HexXorCodec.stateCode() > 0) {
            return "\u06e6\u06e1\u06e5";
        }
        return null;
    }
}
