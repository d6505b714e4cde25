package app.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import app.util2.AppInfo;
import app.util2.InstallLauncher;
import app.util2.MiscUtils;

import com.cyrovia.md5.APP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Version, storage roots, network state, clipboard, links and bitmap helpers.
 */
public class AppVersion {

    public static int getVersionCode(Context context) {
        PackageInfo info = AppInfo.getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion(Context context) {
        return AppInfo.getVersion(context);
    }

    /** Primary external storage first, then each removable volume's root. */
    public static String[] getStoragePaths() {
        List<String> list = new ArrayList<>();
        list.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] dirs = APP.context == null ? null : APP.context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int cut = path.indexOf("/Android/");
                list.add(cut > 0 ? path.substring(0, cut) : path);
            }
        }
        return list.toArray(new String[0]);
    }

    public static String[] getRootPaths() {
        return getStoragePaths();
    }

    public static String[] getStorageRoots() {
        return getStoragePaths();
    }

    public static boolean isM3u8(String url) {
        return MiscUtils.isM3u8Url(url);
    }

    /** Links that go to the stream downloader rather than a plain file download. */
    public static boolean isSpecialUrl(String url) {
        return isM3u8(url);
    }

    public static String getHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) APP.context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.showShortToast("已复制");
    }

    /** Width and height of an image file, read from its header. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * When the remote config names a minimum version code ("minV") above this build, asks the
     * user to update and offers the download page.
     */
    public static void checkVersion(Activity activity) {
        int minV;
        try {
            minV = Integer.parseInt(ConfigLookup.getConfigOrDefault("minV", "0"));
        } catch (NumberFormatException e) {
            minV = 0;
        }
        if (activity == null || minV <= getVersionCode(activity)) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("当前版本过低，请更新到最新版本")
                .setPositiveButton("去更新", (d, w) -> InstallLauncher.launch(ConfigKeys.DOWNLOAD_URL, activity))
                .setNegativeButton("取消", null).show();
    }

    public static void checkUpdate(Activity activity) {
        checkVersion(activity);
    }

    /** Box blur of the given radius, applied horizontally then vertically; returns a new bitmap. */
    public static Bitmap blur(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h], tmp = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        boxPass(px, tmp, w, h, radius, 1, w);
        boxPass(tmp, px, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each line of len pixels (step apart) over 2r+1 neighbours; lines are stride apart. */
    private static void boxPass(int[] in, int[] out, int len, int lines, int r, int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
