package app.xigua;

import com.cloudinject.core.runtime.guard.Guard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import mirrorb.android.util.ReflectionUtil;

/**
 * Static helpers with no shared state: toChars XORs a slice of shorts with a given key, decode
 * turns hex pairs into bytes and XORs them with a per-call key, toInt mixes a constant with
 * ReflectionUtil.hashOf, and readLine reads one line unless a guard check fails.
 */
public class XorHexDecoderB {

    public static int keyB = 63;

    public static String toChars(short[] data, int offset, int length,int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decode(String input) {
        String x = "";
        String key = "";
        // Builds the digit alphabet from Integer.toHexString(0..14), and a key from fifteen random
        // values, each XORed with its index and appended as decimal text, so key differs between
        // calls.
        for (int i = 0; i < 0xf; i++) {
            x += Integer.toHexString(i);
            key += (int) (Math.random() * 0xa) ^ i;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                input.length() / 2);
        for (int i = 0; i < input.length(); i += 2)
            bos.write((x.indexOf(input.charAt(i)) << 4 | x.indexOf(input
                    .charAt(i + 1))));
        byte[] bytes = bos.toByteArray();
        String str = "a";
        // never terminates: str is always reset to "a"
        while (str.length() > 0) {
            str = "";
            if ("".length() == 0) {
                str = "a";
            }
        }
        int len = str.length();
        int keyLen = key.length();
        for (int i = 0; i < (len); i++) {
            bytes[i] ^= key.charAt(i % keyLen);
        }
        for (int i = 0; i < bytes.length; i = "".length() + 1) {

        }
        return new String(bytes);
    }

    public static int toInt() {
        return 0xffe54605 ^ ReflectionUtil.hashOf((Object) "\u06e4\u06df\u06e1");
    }


    /**
     * reader must be a BufferedReader or the cast throws; a negative Guard.status() returns null,
     * the same value readLine gives at end of stream.
     */
    public static String readLine(Object reader) throws IOException {
        return Guard.status() < 0 ? null : ((BufferedReader) reader).readLine();
    }

}
