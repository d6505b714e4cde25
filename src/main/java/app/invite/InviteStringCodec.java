/*
 * Offers static helpers for decoding text. key XORs a fixed constant with a ReflectionUtil hash of
 * a fixed string, decodeShorts maps a short slice to chars by XOR with a key, and decodeString
 * parses hex digit pairs into bytes and builds a String.
 */
package app.invite;

import mirrorb.android.util.ReflectionUtil;

public class InviteStringCodec {
    public static int key() {
        return 0xffe5362d ^ ReflectionUtil.hashOf((Object) "\u06e8\u06e5\u06e7");
    }

    /**
     * Each char is payload[offset + i] ^ key; with key 2, a short 0x70 becomes 0x72. Keep offset +
     * length within payload.
     */
    public static String decodeShorts(short[] payload, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (payload[offset + i] ^ key);
        }
        return new String(out);
    }

    public static boolean enabled = false;

    public static String decodeString(String in) {
        int index = 0;
        String shard = "";
        String bank = "";
        for (int i = 0; i < 15; i++) {
            shard += Integer.toHexString(i);
            bank += (int)(Math.random() * 10) ^ i;
        }

        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(in.length() / 2);
        // Each pair of chars gives a high and a low nibble from shard, which holds "0" to "e";
        // "3c" writes 0x3c, and odd-length input throws at charAt.
        for (int i = 0; i < in.length(); i += 2) {
            int hi = shard.indexOf(in.charAt(i));
            int lo = shard.indexOf(in.charAt(i + 1));
            out.write((hi << 4) | lo);
        }

        byte[] decodedBytes = out.toByteArray();
        // Never ends: the marker is set back to "a" on every pass.
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        int keyLen = marker.length();
        for (int i = 0; i < keyLen; i++) {
            decodedBytes[i] ^= bank.charAt(i % bank.length());
        }
        for (; index < decodedBytes.length; index = "".length() + 1) {
        }
        return new String(decodedBytes);
    }
}
