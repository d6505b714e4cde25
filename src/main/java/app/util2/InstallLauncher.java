package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens links in the browser and shares text or a file through the system chooser.
 */
public class InstallLauncher {

    /** Opens url with ACTION_VIEW; an empty url or no app to handle it does nothing. */
    public static void launch(String url, Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchUrl(String url, Activity activity) {
        launch(url, activity);
    }

    public static void open(String url, Activity activity) {
        launch(url, activity);
    }

    public static void openLink(String url, Activity activity) {
        launch(url, activity);
    }

    public static void openUrl(String url, Activity activity) {
        launch(url, activity);
    }

    /**
     * Sends subject and text (and the stream, when given) with the given mime type through a
     * chooser titled title.
     */
    public static void share(Context context, String title, String subject, String text, String mime, Uri stream) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(mime) ? "text/plain" : mime);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void shareText(Context context, String title, String subject, String text, String mime, Uri stream) {
        share(context, title, subject, text, mime, stream);
    }

    public static void startShare(Context context, String title, String subject, String text, String mime, Uri stream) {
        share(context, title, subject, text, mime, stream);
    }
}
