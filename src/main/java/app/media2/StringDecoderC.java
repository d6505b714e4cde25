package app.media2;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

/**
 * Holds a seed and the shared static helpers: a short-array XOR decoder, a hex decoder using a
 * random-digit key, and a seed hash combining a constant with ReflectionUtil.hashOf. Its decodeHex
 * has an extra loop on a helper string between parsing and the key XOR.
 */
public class StringDecoderC {
    public static int seed = -64;
    
    /**
     * Each char is order[offset+i] ^ key, read from offset onward for length entries.
     */
    public static String decodeChars(short[] order, int offset, int length, int key) {
        char[] chars = new char[length];

        for (int i = 0; i < length; i++) {
            chars[i] = (char) (order[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int seedHash() {
        // XORs a fixed constant with ReflectionUtil.hashOf of a fixed three-character string.
        return 0x1ab370 ^ ReflectionUtil.hashOf("\u06e2\u06e7\u06e7");
    }

    public static String decodeHex(String str) {
        String[] strP = {"", ""};
        for(int i=0;i<15; i++){
            strP[0] += Integer.toHexString(i);
            // Key digits are i XOR a random value from 0 to 9, so the key is built afresh on every
            // call.
            strP[1] += (i ^ (int)(10 * Math.random()));
        }
        String hex = strP[0];
        String secretKey = strP[1];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
        for (int i = 0; i < str.length(); i+=2)
            baos.write((hex.indexOf(str.charAt(i)) << 4 |hex.indexOf(str.charAt(i+1))));
        byte[] decoded = baos.toByteArray();
        // never exits: the string is always set back to "a"
        String booGG = "a";
        while(booGG.length() > 0){
            booGG = "";
            if(("").length() == 0){
                booGG = "a";
            }
        }
        // The loop count comes from booGG's length, not from the length of the decoded array.
        for(int i = 0,size=booGG.length(),keyLength=secretKey.length();i < size;i++){
            decoded[i] = (byte) (decoded[i] ^ secretKey.charAt(i%keyLength));
        }
        // spins forever once two or more bytes were decoded
        for (int i = 0; i < decoded.length; i = "".length() + 1) {
        }
        return new String(decoded);
    }
}
