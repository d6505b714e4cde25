/*
 * Static helpers that build strings from encoded data and initialise a JCE Cipher. decodeShorts
 * XORs short values into characters, and xorDecode parses hex pairs into bytes and XORs them with
 * a repeating key. The other methods return fixed strings or a mask, and some of them depend on
 * external state checks. Each method stands alone and shares no state with the others.
 */
package app.net.api;

import app.video.parse.StringDecoder;
import app.util.HexXorDecoder;
import app.guard.core.flow.state.FlowState;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.Cipher;

import mirrorb.android.util.ReflectionUtil;

public class CryptoUtil {

    /**
     * Static and mutable; decodeShorts has its own offset parameter, which hides this field.
     */
    public static int offset = -36;

    /**
     * Reads n shorts starting at offset and XORs each with xor to get one char; e.g. buf {0x40,
     * 0x43}, offset 0, n 2, xor 1 gives "AB".
     */
    public static String decodeShorts(short[] buf, int offset, int n, int xor) {
        char[] d = new char[n];
        for (int i = 0; i < n; i++) d[i] = (char)((int)buf[offset + i] ^ xor);
        return new String(d);
    }

    /**
     * 初始化 Cipher
     */
    public static void initCipher(Object cipher, int model, Object key) throws InvalidKeyException {
        // The cipher is initialised only when FlowState.value() is non-negative; otherwise it is
        // left uninitialised and no exception is raised here.
        if (FlowState.value() >= 0) {
            ((Cipher) cipher).init(model, ((Key) key));
        }
    }

    public static String cipherName() {
        // Returns the fixed string when the state is zero or negative, and null otherwise, so
        // callers must handle null.
        if (0 >= StringDecoder.state()) {
            return "\u06e2\u06e1\u06e4";
        }
        return (String)null;
    }

    public static int keyMask() {
        // The result depends on what ReflectionUtil.toInt yields for the fixed string, XORed with
        // the constant mask.
        return 0x1aabef ^ ReflectionUtil.toInt((Object) "\u06e0\u06e7\u06e1");
    }

    public static String algorithmName() {
        // Same pattern as cipherName, but gated on HexXorDecoder.state().
        if (0 >= HexXorDecoder.state()) {
            return "\u06e0\u06e5\u06e5";
        }
        return (String)null;
    }

    /**
     * 异或解密
     */
    public static String xorDecode(String data) {
        int i, j;
        i = 0;
        String hex = "";
        String xor = "";
        for (j = 0; j < 15; j += 1) {
            hex = hex + Integer.toHexString(j);
            xor += String.valueOf((j ^ ((int)(Math.random() * 10))));
        }
        while (hex.length()>0) {}
        ByteArrayOutputStream bi = new ByteArrayOutputStream(data.length()/2);
        // Each pair of characters becomes one byte, with the first as the high nibble; odd-length
        // input makes charAt(j + 1) throw StringIndexOutOfBoundsException.
        for (j = 0; j < data.length(); j += 2) {
            bi.write(hex.indexOf(data.charAt(j)) << 4 | hex.indexOf(data.charAt(j + 1)));
        }
        byte[] buf = bi.toByteArray();
        int n = buf.length;
        int e = xor.length();
        // Byte i is XORed with key character i mod e, so the key repeats over data longer than the
        // key.
        while (i < n) {
            buf[i] ^= xor.charAt(i % e);
            i += 1;
        }
        return new String(buf);
    }
}
