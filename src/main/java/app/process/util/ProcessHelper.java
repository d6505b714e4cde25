/*
 * Holds XOR text helpers and two guarded I/O calls. decodeHexXor maps hex pairs through a run-time
 * alphabet and XORs the bytes with a random digit key. decodeShorts XORs shorts with a key to make
 * chars. writeIntIfEnabled and waitForProcess act only when an outside value is positive.
 */
package app.process.util;

import app.codec4.HexXorCodec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mirrorb.android.util.ReflectionUtil;

import org.eclipse.jetty.security.authentication.u6e6u6e5u6e3u6e3;

public class ProcessHelper {

    public static String decodeHexXor(String hex) {
        String keyChars = "";
        String decodeString;
        String encodeString = "";

        for (int i = 0; i < 0xf; i++) {

            String k = Integer.toHexString(i);
            keyChars += k;

            // Each key entry is a random digit XORed with i and written in decimal, so digit 6 at
            // i = 9 gives "15" and the key's length can vary.
            Integer rn = (int) (Math.random() * 10);
            decodeString = rn.toString();
            rn = Integer.valueOf(decodeString) ^ i;
            encodeString += String.valueOf(rn);
        }

        // keyChars 此时非空，此循环不会结束
        while (keyChars.length() > 0) {}

        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);

        // Input is read two characters at a time; an odd length makes charAt(i + 1) throw. The
        // pair "3a" becomes 3 << 4 | 10 = 58.
        for (int i = 0; i < hex.length(); i += 2) {
            int top = (keyChars.indexOf(hex.charAt(i)) << 4);//移位
            int bottom = keyChars.indexOf(hex.charAt(i + 1));//取下数
            baos.write(top | bottom);
        }
        byte[] bytes = baos.toByteArray();
        //加密或者解密
        byte[] encryptBytes = bytes;
        byte[] keyBytes = encodeString.getBytes();
        int keyLen = keyBytes.length;

        int bsLen = bytes.length;
        // The key is reused cyclically: with a 17-byte key, byte 20 uses key byte 3.
        for (int j = 0; j < bsLen; j++) {
            encryptBytes[j] = (byte) (bytes[j] ^ keyBytes[j % keyLen]);
        }

        return new String(encryptBytes);
    }

    

    public static String decodeShorts(short[] s, int start, int len, int key) {
        char[] out = new char[len];
        for (int i = 0; i < len; i++) {
            out[i] = (char) (s[start + i] ^ key);
        }
        return new String(out);
    }

    public static int processCode = 0x45;

    public static int computeKey() {
        return 0xffe55538 ^ ReflectionUtil.toInt("\u06e0\u06e0\u06e6");
    }

    /**
     * os must be a DataOutputStream, or the cast throws ClassCastException once the check passes.
     */
    public static void writeIntIfEnabled(Object os, int n) throws IOException {
        if (u6e6u6e5u6e3u6e3._ۡۨۨۦ() > 0) {
            ((DataOutputStream) os).writeInt(n);
        }
    }

    public static int waitForProcess(Object process) throws InterruptedException {
        int waitCode = HexXorCodec.getWaitFlag();
        // When the flag is 0 or less, the process is not waited on and 0 is returned.
        int status = waitCode > 0 ? ((java.lang.Process) process).waitFor() : 0;
        return status;
    }


}
