package app.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import app.main.share.FileShareUtil;

import com.cyrovia.md5.APP;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * Storage Access Framework helpers for folders like Android/data.
 */
public class DocumentUtils {

    /**
     * Asks for a tree grant, starting the picker at the given folder (e.g.
     * "/storage/emulated/0/Android/data/").
     */
    public static void openDocumentTree(String path, Activity activity, int requestCode) {
        String rel = path.replace("/storage/emulated/0/", "").replaceAll("/+$", "");
        Uri initial = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + rel);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initial);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Plays the document in a video player app. */
    public static void openVideo(DocumentFile file) {
        FileShareUtil.playVideo(APP.context, file.getName(), file.getUri().toString());
    }

    /** Copies the content of src into dest (a file-backed or SAF document). */
    public static boolean copyFile(DocumentFile src, DocumentFile dest) {
        try (InputStream in = APP.context.getContentResolver().openInputStream(src.getUri());
             OutputStream os = APP.context.getContentResolver().openOutputStream(dest.getUri())) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A file path for a document uri string: file:// uris keep their path, external-storage
     * document uris ("primary:dir/x.mp4") become /storage/emulated/0/dir/x.mp4.
     */
    public static String toFilePath(String uri) {
        try {
            String s = URLDecoder.decode(uri, "UTF-8");
            int i = s.lastIndexOf("primary:");
            if (i >= 0) {
                return "/storage/emulated/0/" + s.substring(i + "primary:".length());
            }
            return s.startsWith("file://") ? s.substring("file://".length()) : s;
        } catch (Exception e) {
            return uri;
        }
    }
}
