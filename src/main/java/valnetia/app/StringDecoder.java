package valnetia.app;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {
    public static String decodeChars(short[] chars, int startIndex, int length, int xorKey) {
        char[] values = new char[length];
        for(int i=0;i<length;i++) values[i] = (char) (chars[startIndex+i]^xorKey);
        return new String(values);
    }
    public static int computeKey() {
        return ReflectionUtil.getStaticInt("\u06e7\u06e5\u06e5")^0xffe53a00;
    }

    public static int xorKey = -54;

    public static String decode(String s){
        String a1 = "";
        String a2 = "";
        for (int i = 0; i < 15; i++) {
            a1 += Integer.toHexString(i);
            a2 += i ^ ((int) (Math.random()*10));
        }
        // a1 is never empty, so this loop does not end
        while (a1.length() > 0) {
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(s.length() / 2);
        for(int i=0;i<s.length();i+=2) {
            char value = (char) (((char)a1.indexOf(s.charAt(i))<<4)|(char)a1.indexOf(s.charAt(i + 1)));
            bos.write(value);
        }

        //解密
        byte[] bytes = bos.toByteArray();
        final int len = bytes.length;
        int k_len = a2.length();
        for (int i = 0; i < len; i++) {
            int b = bytes[i];
            int k_c = a2.charAt(i % k_len);
            b = b ^ k_c;
            bytes[i] = (byte) b;
        }
        return new String(bytes);
    }
}
