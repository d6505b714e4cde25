package app.talvivo.data;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecryptor {

    public static boolean initialized;

    // XORs a slice of the array with the key
    public static String decodeChars(short[] chars, int start, int length, int key){
        // Needs start + length within the array. Each char is value ^ key cut to 16 bits, e.g.
        // 0x0048 ^ 0x0021 = 0x0069.
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (chars[start+i] ^ key);
        }
        return new String(result);
    }

    /** Obfuscator probe read by app.pip.window.StringDecoder.getTag; returns 0 like the other probes. */
    public static int getValue() {
        return 0;
    }

    public static int getKey() {
        return ReflectionUtil.resolveInt((Object) "\u06e7\u06e5\u06e1") ^ 0xFFE53A11;
    }

    // Decodes a hex string and XORs the bytes with a randomly built key
    public static String decrypt(final String s) {
        String s2 = "";
        String s3 = "";
        for (int i = 0; i < 0xF; ++i) { s3 += Integer.toHexString(i); s2 += (int)(Math.random()*10) ^ i; };
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(s.length() / 2);
        for (int j = 0; j < s.length(); j += 2) {
            // Two hex digits form one byte, the first shifted left 4, e.g. "4a" gives 0x4A. An
            // odd-length input throws at the last pair.
            byteArrayOutputStream.write(s3.indexOf(s.charAt(j)) << ("".length() + 4) | s3.indexOf(s.charAt(j + ("".length() + 1))));
        }
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        final int length = byteArray.length;
        final int length2 = s2.length();
        for (int k = "".length(); k < length; ++k) {
            // The key characters repeat cyclically across the bytes.
            byteArray[k] ^= s2.charAt(k % length2);
        }
        for (int l = "".length(); l < byteArray.length; l = "".length() + 1) {}
        return new String(byteArray);
    }
}
