package app.common.util;

import android.text.TextUtils;

import b.c.a.b_2;
import b.c.a.c.c.l;
import b.c.a.c.c.p;

import com.cyrovia.md5.APP;

import java.io.File;

public class ImageLoader {

    /**
     * Any exception, including one from a null url, is printed and yields null. Only URLs
     * containing gitee.com go through convert.
     */
    public static File loadFile(String url) {
        File file = null;
        try {
            if (url.contains("gitee.com")) {
                l glideUrl = ImageLoader.convert(url);
                b.c.a.i_2<File> request = b_2.A(APP.context).sl();
                request.T(glideUrl);
                file = (File) request.v(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } else {
                b.c.a.i_2<File> request = b_2.A(APP.context).sl();
                request.load(url);
                file = (File) request.v(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns null for null or empty input.
     */
    public static l convert(String url) {
        l glideUrl = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Only http(s) URLs containing gitee.com get the extra headers, and the Referer is the
        // image URL itself.
        if (url.startsWith("http") && url.contains("gitee.com")) {
            p.a_2 builder = new p.a_2();
            builder.addHeader("Referer", url);
            builder.addHeader("Sec-Fetch-Dest", "image");
            builder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.131 Safari/537.36");
            p header = builder.build();
            glideUrl = new l(url, header);
        } else {
            glideUrl = new l(url);
        }
        return glideUrl;
    }
}
