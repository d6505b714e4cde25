package app.ui.util;

import java.security.MessageDigest;

/**
 * MD5 of bytes as lower-case hex, e.g. of a signing certificate.
 */
public class HashHelper {
    public static String digest(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(md.length * 2);
            for (byte b : md) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
