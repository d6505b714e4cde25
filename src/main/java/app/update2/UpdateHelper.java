/*
 * Static helpers that rebuild strings from XOR-encoded data and return values that depend on calls
 * into other classes. decodeShorts and decodeHex follow the same steps as the same-named AppHelper
 * methods; getLabel returns a fixed string only while ShellProbe.probe reports a positive value,
 * and getKey mixes a constant with ReflectionUtil.codeOf of a fixed string.
 */
package app.update2;

import shell.stub.core.flow.api.access.check.ShellProbe;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class UpdateHelper {
    public static int seed = -42;

    /**
     * Requires offset + len within data; each output char is the short XORed with key.
     */
    public static String decodeShorts(short[] data, int offset, int len, int key) {
        char[] out = new char[len];
        for (int i = 0; i < len; i++) {
            out[i] = (char) (data[offset + i] ^ key);
        }
        return new String(out);
    }

    // Reads hex digit pairs into bytes and XORs them with a randomly built key
    public static String decodeHex(String hex) {
        StringBuffer hexAlpha = new StringBuffer("");
        StringBuffer xorKey = new StringBuffer("");
        for (int i = 0; i < 15; i++) {
            hexAlpha.append(Integer.toHexString(i));
            xorKey.append(i ^ (((int) (Math.random() * 10.0d)) % 10));
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(hex.length() / 2);
        for (int i2 = 0; i2 < hex.length(); i2 += 2) {
            // Two characters make one byte, high nibble first; an odd-length input throws at the
            // second charAt.
            bos.write((hexAlpha.indexOf(String.valueOf(hex.charAt(i2))) << 4) | hexAlpha.indexOf(String.valueOf(hex.charAt(i2 + 1))));
        }
        byte[] bytes = bos.toByteArray();
        int tailLen = bytes.length;
        int keyLen = xorKey.length();
        for (int i3 = 0; i3 < tailLen; i3++) {
            // Key characters are XORed by their character code, cycling through the key when the
            // data is longer.
            bytes[i3] = (byte) (bytes[i3] ^ xorKey.charAt(i3 % keyLen));
        }
        int pos = 0;
        while (pos < bytes.length) {
            pos = "".length() + 1;
        }
        return new String(bytes);
    }

    public static String getLabel() {
        if (ShellProbe.probe() > 0) {
            return "\u06e7\u06e2\u06e7";
        }
        // Null signals a probe result of zero or below.
        return null;
    }

    public static int getKey() {
        return 0xffe53e57 ^ ReflectionUtil.codeOf((Object) "\u06e6\u06e2\u06e6");
    }
}
