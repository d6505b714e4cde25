package app.main.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.cyrovia.md5.app.video.VideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares links and files and hands videos to a player app. Local files go out through this app's
 * FileProvider (authority "&lt;package&gt;.fileprovider"); http(s) links go out as they are. Videos play in
 * VideoActivity.
 */
public class FileShareUtil {

    public static Uri uriOf(Context context, String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("content://")) {
            return Uri.parse(path);
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    public static String mimeOf(String path, String def) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime == null ? def : mime;
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shares "title url" as text. */
    public static void share(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        start(context, Intent.createChooser(intent, "分享"));
    }

    public static void shareFile(Context context, String name, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeOf(path, "*/*"));
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, name));
    }

    /** Opens the file or link with an app that views its type. */
    public static void openFile(Context context, String name, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, path), mimeOf(path, "*/*"));
        intent.putExtra(Intent.EXTRA_TITLE, name);
        start(context, intent);
    }

    /** Plays a local video or a stream link in the app's own player, VideoActivity. */
    public static void playVideo(Context context, String name, String path) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("title", name);
        start(context, intent);
    }

    public static void openVideo(Context context, String name, String path) {
        playVideo(context, name, path);
    }

    public static void play(Context context, String name, String url) {
        playVideo(context, name, url);
    }

    public static void openUrl(Context context, String name, String url) {
        playVideo(context, name, url);
    }

    /** Plays the first link of the list, handing the player the whole list to fall back on; an empty or null list does nothing. */
    public static void playAll(Context context, String title, List<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("url", urls.get(0));
            intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
            intent.putExtra("title", title);
            start(context, intent);
        }
    }
}
