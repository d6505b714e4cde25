/*
 * Downloads images to Glide's disk cache and blocks until the file is ready. URLs on gitee.com are
 * requested with browser-like headers attached.
 */
package app.common.util;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.Target;

import com.cyrovia.md5.APP;

import java.io.File;

public class ImageLoader {

    /**
     * get() blocks the calling thread, so this must run off the main thread. Any failure,
     * including a null url, is caught, and the method returns null.
     */
    public static File loadFile(String url) {
        File file = null;
        try {
            // Both branches download the same way; only the model differs, a header-carrying
            // GlideUrl versus the plain string.
            if (url.contains("gitee.com")) {
                GlideUrl glideUrl = ImageLoader.convert(url);
                RequestBuilder<File> request = Glide.with(APP.context).downloadOnly();
                request.load(glideUrl);
                file = request.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } else {
                RequestBuilder<File> request = Glide.with(APP.context).downloadOnly();
                request.load(url);
                file = request.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static GlideUrl convert(String url) {
        GlideUrl glideUrl = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Headers are added only for http(s) gitee.com URLs, with the Referer set to the image URL
        // itself. Other non-empty URLs get a plain GlideUrl, and an empty or null url gives null.
        if (url.startsWith("http") && url.contains("gitee.com")) {
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            builder.addHeader("Referer", url);
            builder.addHeader("Sec-Fetch-Dest", "image");
            builder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.131 Safari/537.36");
            LazyHeaders header = builder.build();
            glideUrl = new GlideUrl(url, header);
        } else {
            glideUrl = new GlideUrl(url);
        }
        return glideUrl;
    }
}
