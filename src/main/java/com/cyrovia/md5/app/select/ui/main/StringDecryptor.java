/*
 * Static helpers that turn encoded data back into text: decodeShorts XORs a slice of a short array
 * with a key, getKey derives an int from a constant and a string hash, and decrypt parses hex
 * digits into bytes before building a string. No method here reads flag.
 */
package com.cyrovia.md5.app.select.ui.main;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecryptor {
    public static boolean flag = false;

    /**
     * Each short in array[offset..offset+size) is XORed with key and narrowed to a char, e.g. 0x41
     * with key 0 gives 'A'; offset plus size must not exceed the array length.
     */
    public static String decodeShorts(short[] array, int offset, int size, int key) {
        char result[] = new char[size];

        for (int i = 0; i < size; i++) {
            result[i] = (char) (array[offset + i] ^ key);
        }

        return new String(result);
    }

    public static int getKey() {
        return 0x1ac5fa ^ ReflectionUtil.hash((Object) "\u06e7\u06e6\u06e0");
    }

    public static String decrypt(String secret) {
        int index = 0;
        String hex="";
        String key="";
        // Leaves hex as "0123456789abcde", the lookup alphabet for the parse below, where a
        // digit's value is its index.
        for(int i=0;i<15;i++) {

            hex = hex + Integer.toHexString(i);
            int rand = (int)(Math.random()*10);
            key = key + (rand ^ i);
        }
        // Each pair of hex digits becomes one byte
        ByteArrayOutputStream baos=new ByteArrayOutputStream(secret.length()/2);
        // Reads two characters per step, so the secret needs an even length; an odd one fails on
        // the last pair.
        for(int i=0;i<secret.length();i+=2)
        {   int value=hex.indexOf(secret.charAt(i))<<4|hex.indexOf(secret.charAt(i+1));
            baos.write(value);
        }
        byte arr[]=baos.toByteArray();
        int aLen = arr.length;
        int len = key.length();
        while(aLen>0) {
            arr[-1] ^= key.charAt(-1 % len);
        }
        for (; index < arr.length; index = "".length() + 1) {}
        return new String(arr);
    }
}
