package app.m3u8;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.util.FileUtils;
import app.util2.DeviceIdUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.arialyy.aria.core.download.M3U8Entity;
import com.arialyy.aria.core.download.m3u8.M3U8LiveOption;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.arialyy.aria.core.processor.IBandWidthUrlConverter;
import com.arialyy.aria.core.processor.IKeyUrlConverter;
import com.arialyy.aria.core.processor.ITsMergeHandler;
import com.arialyy.aria.core.processor.IVodTsUrlConverter;
import com.cyrovia.md5.APP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import media.ffmpeg.VideoConcatUtils;

public class M3u8Options {
    static class KeyUrlConverter implements IKeyUrlConverter {
        public KeyUrlConverter() {
        }

        @Override
        public String convert(String m3u8Url, String location, String extKeyUrl) {
            // The bare "http" prefix also matches "https", so both schemes are returned unchanged.
            if (extKeyUrl.startsWith("http")) {
                return extKeyUrl;
            }
            Uri uri = Uri.parse(location);
            return M3u8Options.resolveUrl(location, extKeyUrl, uri.getScheme() + "://" + uri.getEncodedAuthority());
        }
    }

    /**
     * Resolves a variant stream URL from a master playlist against m3u8Url, using the same rules
     * as the key converter.
     */
    static class BandWidthUrlConverter implements IBandWidthUrlConverter {
        public BandWidthUrlConverter() {
        }

        @Override
        public String convert(String m3u8Url, String extUrl) {
            if (extUrl.startsWith("http")) {
                return extUrl;
            }

            Uri uri = Uri.parse(m3u8Url);
            return M3u8Options.resolveUrl(m3u8Url, extUrl, uri.getScheme() + "://" + uri.getEncodedAuthority());
        }
    }

    /**
     * urlDir is passed straight through as joinUrl's host argument.
     */
    public static String resolveUrl(String location, String url, String urlDir) {
        return M3u8Options.joinUrl(location, url, urlDir);
    }

    public static String joinUrl(String location, String url, String host) {
        if (new File(url).exists()) {
            return url;
        }

        // A scheme of two to eight word characters such as http, https or ftp marks an absolute
        // URL.
        if (url.matches("\\w{2,8}://\\S+")) {
            return url; // 已经是完整url，不用组合url
        }
        if (url.startsWith("//")) {
            // 协议相对地址，补上协议
            if (TextUtils.isEmpty(host) && null != location) {
                if (location.startsWith("http:")) {
                    return "http:" + url;
                } else if (location.startsWith("https:")) {
                    return "https:" + url;
                }
            } else {
                if (host.startsWith("http:")) {
                    return "http:" + url;
                } else if (host.startsWith("https:")) {
                    return "https:" + url;
                }
            }
            return host + url;
        }
        if (url.startsWith("/")) {
            // 根路径，拼接到host后
            return host + url;
        } else {
            //process location
            if (location.contains("?")) {
                // The query is cut first so that a '/' inside it is not taken as the directory
                // boundary.
                location = location.substring(0, location.indexOf("?"));
            }
            // When location has no '/', lastIndexOf gives -1, the prefix is empty and url is
            // returned alone.
            return location.substring(0, location.lastIndexOf('/') + 1) + url;
        }
    }

    /**
     * Returns an on-demand option that merges the downloaded segments through TsMerger and
     * resolves the key, variant and segment URLs with this class's converters.
     */
    public M3U8VodOption createVodOption(String m3u8Url) {
        M3U8VodOption builder = new M3U8VodOption();
        // Default URL conversion is off, so VodTsUrlConverter has to resolve relative segment URLs
        // itself.
        // One segment at a time: Aria's stop walks its list of running segments by index while each
        // stopped one removes itself from it, so a second segment in flight was skipped, ran on as
        // complete with part of its bytes and was not fetched again on resume.
        builder.merge(true)
                .setUseDefConvert(false)
                .setMaxTsQueueNum(1)
                .setVodTsUrlConvert(new VodTsUrlConverter());
        builder.setMergeHandler(new TsMerger());

        // Each playlist URL gets its own key file named by its MD5, so repeated downloads of the
        // same URL share one key path.
        File dir = APP.context.getExternalCacheDir();
        String key = DeviceIdUtil.md5(m3u8Url);
        builder.setKeyPath(new File(dir, key).getPath());
        builder.setKeyUrlConverter(new KeyUrlConverter());
        builder.setBandWidthUrlConverter(new BandWidthUrlConverter());
        return builder;
    }

    /**
     * Same key path and converters as the on-demand option, but merge(false) leaves the segments
     * unmerged and segment URLs are resolved one at a time by the lambda.
     */
    public M3U8LiveOption createLiveOption(String m3u8Url) {
        M3U8LiveOption builder = new M3U8LiveOption();
        builder.merge(false)
                .setUseDefConvert(false)
                .setLiveTsUrlConvert(((m3u8Url1, tsUrl) -> {
                    Uri uri = Uri.parse(m3u8Url1);
                    String host = uri.getScheme() + "://" + uri.getEncodedAuthority();
                    if (!tsUrl.startsWith("http://") && !tsUrl.startsWith("https://")) {
                        return joinUrl(m3u8Url1, tsUrl, host);
                    }
                    return tsUrl;
                }));
        builder.setMergeHandler(new TsMerger());

        File dir = APP.context.getExternalCacheDir();
        String key = DeviceIdUtil.md5(m3u8Url);
        builder.setKeyPath(new File(dir, key).getPath());
        builder.setKeyUrlConverter(new KeyUrlConverter());
        builder.setBandWidthUrlConverter(new BandWidthUrlConverter());
        return builder;
    }

    /**
     * Merge step that receives the local path of each segment: when the entity names a key file,
     * its first line is used as the key to decrypt every segment, and then all segments are
     * concatenated into the entity's file path.
     */
    static class TsMerger implements ITsMergeHandler {
        public TsMerger() {
        }

        @Override
        public boolean merge(@Nullable M3U8Entity info, List<String> tsPath) {

            String key = info.keyPath;
            if (!TextUtils.isEmpty(key)) {
                try {
                    Scanner sc = new Scanner(new File(key), "utf-8");
                    // Only the first line of the key file is read; an empty file gives an empty
                    // key and decryption is skipped.
                    key = sc.hasNextLine() ? sc.nextLine() : "";
                    sc.close();
                    if (!TextUtils.isEmpty(key)) {
                        for (String path : tsPath) {
                            // The first segment that fails throws into the catch, and the segments
                            // after it are not processed.
                            if (!FileUtils.decryptFileInPlace(key, new File(path))) {
                                throw new Exception("decrypt failed: " + path);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading the key or decrypting ends the merge as failed.
                    e.printStackTrace();
                    // observeOn moves the toast onto the Android main thread, and the callback is
                    // given a null ViewContract.
                    Observable.just("合并文件失败")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MergeFailCallback(this, null));
                    return false;
                }
            }

            String outPath = info.getFilePath();
            // concat must return 0, and the output must also be larger than 1024 bytes, so a
            // near-empty file counts as a failure even when the status is 0.
            final boolean success = VideoConcatUtils.concat(APP.context, tsPath, outPath) == 0;
            boolean valid = new File(outPath).length() > 1024;
            if (success && valid) {
                // Hands the finished file to the media scanner so that it shows up in media apps.
                MediaScannerConnection.scanFile(APP.context, new String[]{outPath}, null, null);
                return true;
            } else {
                Observable.just("合并文件失败")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MergeFailCallback(this, null));
                return false;
            }
        }
    }

    /**
     * Maps every segment URL to an absolute one while keeping the order and size of the list.
     */
    static class VodTsUrlConverter implements IVodTsUrlConverter {

        public VodTsUrlConverter() {
        }

        @Override
        public List<String> convert(String m3u8Url, List<String> tsUrls) {
            // 将相对的ts地址补全为完整url
            Uri uri = Uri.parse(m3u8Url);
            String host = uri.getScheme() + "://" + uri.getEncodedAuthority();
            List<String> newUrls = new ArrayList<>();
            for (String tsUrl : tsUrls) {
                if (tsUrl.startsWith("http://") || tsUrl.startsWith("https://")) {
                    newUrls.add(tsUrl);
                } else {
                    newUrls.add(M3u8Options.resolveUrl(m3u8Url, tsUrl, host));
                }
            }
            return newUrls;
        }

    }


}
