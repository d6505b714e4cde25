/*
 * Routes a link to a downloader. download rejects non-http links and non-members, then either
 * hands the link to an external downloader app with a local segment list attached, or opens the
 * in-app m3u8 or http download screen, probing the content type when the URL alone can't decide.
 * The segment list is built from static player state in PlayerHolder, PlaybackState and HttpState,
 * so it reflects whatever is currently playing. show offers the purchase screen to users without
 * membership.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.common.util.AppVersion;
import app.common.util.ProgressDialogHelper;
import app.common.util.UrlUtil;
import app.invite.VipChecker;
import app.player.HttpState;
import app.player.PlaybackState;
import app.player.PlayerHolder;
import app.util2.AppInfo;
import app.util2.ToastHelper;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.app.m3u8.HttpDownActivity;
import com.cyrovia.md5.app.m3u8.M3U8Activity;

import java.io.File;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Starts downloads of a link: asks for a VIP membership where needed, hands the
 * link to the external m3u8 downloader app if installed, else opens the in-app
 * m3u8 or http download screen.
 */
public class UpgradeDialog {
    public Activity activity;

    public UpgradeDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both start methods pass the title and link under the "title" and "link" extras.
     */
    public final void startHttpDown(final String name, final String url) {
        Intent intent = new Intent(activity, HttpDownActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        bundle.putString("link", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public final void startM3u8Activity(final String name, final String url) {
        Intent intent = new Intent(activity, M3U8Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        bundle.putString("link", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The year flag only changes the message text; the activity parameter shadows the field.
     */
    public void show(Activity activity, boolean year) {
        String msg = year ? "此功能至少需要'年度会员'，是否去购买'年会员'？" : "此功能需要是会员，是否去购买会员？";
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("去购买", (dialog, which) -> activity.startActivity(new Intent(activity, BuyVipActivity.class)))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Joins every Set-Cookie value from the last recorded response headers with commas, so
     * ["a=1","b=2"] gives "a=1,b=2". With no headers, or no header under that exact key, it
     * returns an empty string.
     */
    public final String getCookie() {
        Map<String, List<String>> headers = HttpState.responseHeaders;
        StringBuilder sb = new StringBuilder();
        if (headers != null) {
            List<String> headerCookie = headers.get("Set-Cookie");
            if (headerCookie != null) {
                if (headerCookie.size() == 1) {
                    sb.append(headerCookie.get(0));
                } else {
                    for (String str : headerCookie) {
                        if (sb.length() == 0) {
                            sb.append(str);
                        } else {
                            sb.append("," + str);
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Each call names a new file after the current milliseconds inside Movies/m3u8/.m3u9, creating
     * that folder if needed. The file itself is not created here.
     */
    public final File createPlaylistFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File mdir = new File(dir, "m3u8/.m3u9");
        if (!mdir.exists()) mdir.mkdirs();
        return new File(mdir, System.currentTimeMillis() + ".m3u9");
    }

    // Writes cookie, base URL, key and segment URLs of the current HLS playlist to a local file
    public final void attachLocalPlaylist(Bundle bundle) {
        // The file path is chosen before the checks below, but an early return leaves the file
        // unwritten and the bundle without localM3u9.
        File txtFile = createPlaylistFile();
        String cookie = getCookie();
        if (PlayerHolder.player == null) return;
        String baseUri = PlaybackState.baseUrl;
        if (baseUri == null) return;
        Log.w("MDown", "playerStateChanged: baseUri:" + baseUri);
        final List<HlsMediaPlaylist.Segment> segments = PlaybackState.segments;
        if (segments == null || segments.size() <= 0) return;
        try {
            if (!txtFile.exists()) {
                txtFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final PrintWriter pw = new PrintWriter(txtFile);
            if (!TextUtils.isEmpty(cookie)) {
                pw.println("cookie:" + cookie);
            }
            pw.println("baseUrl:" + baseUri);
            // Only the first segment's key URI is written, resolved against the base URL; the
            // literal text "null" is treated as no key.
            String uri = UrlUtil.resolveUrl(segments.get(0).fullSegmentEncryptionKeyUri, baseUri);
            if (!TextUtils.isEmpty(uri) && !uri.equalsIgnoreCase("null")) {
                pw.println("key:" + uri);
            }
            // Each segment's resolved URL goes on its own line after the header lines, in playlist
            // order.
            for (HlsMediaPlaylist.Segment s : segments) {
                pw.println(UrlUtil.resolveUrl(s.url, baseUri));
            }
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is added even if writing failed, because the exceptions above are only printed.
        bundle.putString("localM3u9", txtFile.getPath());
    }

    /**
     * Local links and the membership check come first, so no downloader is reached without a valid
     * key.
     */
    public void download(final String url, final String name) {
        if (!url.startsWith("http")) {
            ToastHelper.showLong("本地文件无需下载，手机中查看");
            return;
        }
        VipChecker vipChecker = new VipChecker();
        if (!vipChecker.isKeyValid()) {
            show(activity, false);
            return;
        }
        // When the external app is installed, the intent targets its package with a custom action
        // and category and carries the caller's package name.
        if (AppInfo.isAppInstalled(activity, "com.cyrovia.m3u8")) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Intent intent = new Intent("com.cyrovia.m3u8.down.action");
                    intent.setPackage("com.cyrovia.m3u8");
                    intent.addCategory("com.cyrovia.m3u8.down.category");
                    Bundle bundle = new Bundle();
                    bundle.putString("link", url);
                    bundle.putString("title", name);
                    bundle.putString("from", activity.getPackageName());
                    attachLocalPlaylist(bundle);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without the external app, URLs recognised as m3u8 go straight to the m3u8 screen and
            // URLs containing "mp4" anywhere go to http download. All other URLs are probed.
            if (AppVersion.isM3u8(url)) {
                startM3u8Activity(name, url);
            } else {
                if (url.contains("mp4")) {
                    startHttpDown(name, url);
                } else {
                    // Check the content type to decide between m3u8 and plain http download
                    Observable.just(url)
                            .map(tv -> {
                                try {
                                    URL url1 = new URL(tv);
                                    HttpURLConnection uc = (HttpURLConnection) url1.openConnection();
                                    uc.setConnectTimeout(18000);
                                    uc.connect();
                                    String type = uc.getContentType().toLowerCase();
                                    if (type.matches(".*mpegurl.*")) {
                                        uc.disconnect();
                                        return true;
                                    }else{
                                        uc.disconnect();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> ProgressDialogHelper.showProgress(activity, "检测中..."))
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    startM3u8Activity(name, url);
                                } else {
                                    startHttpDown(name, url);
                                }
                            }, Throwable::printStackTrace, () -> ProgressDialogHelper.dismiss());
                }
            }
        }
    }
}
