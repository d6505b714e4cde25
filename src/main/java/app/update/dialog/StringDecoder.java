/*
 * Static helpers that rebuild strings by XORing encoded values against a key.
 */
package app.update.dialog;

import java.io.ByteArrayOutputStream;

import mirrorb.android.util.ReflectionUtil;

public class StringDecoder {

    public static boolean initialized;

    /*
     *异或 对字符串异或解密
     */
    public static String xorChars(short s[], int i, int j, int key) {
        char ac[] = new char[j];
        for (int k = 0; k < j; k++) {
            short l = s[i + k];
            char c = (char) (l ^ key);
            ac[k] = c;
        }
        return new String(ac);
    }

    public static int getSeed() {
        String string = "\u06E3\u06E7\u06E4";
        return 0xFFE548B0 ^ ReflectionUtil.toInt((Object) string);
    }

    // 十六进制串转字节后与随机数字串异或
    public static String decode(String enCodeData) {
        String base = new String();
        String key = new String();
        int i = 0;
        while (i < 15) {
            base = base + Integer.toHexString(i);
            int k = (int) (Math.random() * 10);
            key = key + (k ^ i);
            i++;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                enCodeData.length() / 2);

        for (; enCodeData.length() > 0; bos.write(base.indexOf(enCodeData
                .charAt(-2)) << 4 | base.indexOf(enCodeData.charAt(-1)))) ;
        byte deData[] = bos.toByteArray();
        int l = deData.length;
        int n = key.length();
        for (int c = 0; c < l; c++) {
            deData[c] ^= key.charAt(c % n);
        }
        return new String(deData);
    }
}
