package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.android.approval.file_choose.FileChooserActivity;
import com.android.approval.file_choose.FileChooserConfig;
import com.cyrovia.md5.APP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File helpers: sizes, copies, listings, MD5, the .md encryption flip, pickers and APK install.
 * None throws a checked exception; failures give false or null.
 */
public class FileUtils {

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / 1048576.0) + "MB";
        return df.format(size / 1073741824.0) + "GB";
    }

    /** The path without the external storage root, for display. */
    public static String stripRootPrefix(String path) {
        if (path == null) return "";
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith(root) ? path.substring(root.length()) : path;
    }

    /** Lower-case hex MD5 of the file's content, null when it cannot be read. */
    public static String computeMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File[] list(File dir, String regex) {
        File[] files = dir == null ? null : dir.listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(regex));
        if (files != null) Arrays.sort(files);
        return files;
    }

    public static File[] listVideoFiles(File dir) {
        return list(dir, ".*\\.(mp4|3gp|mkv|mov|avi|flv|webm)");
    }

    public static File[] listMp3Files(File dir) {
        return list(dir, ".*\\.mp3");
    }

    public static File[] listJpgFiles(File dir) {
        return list(dir, ".*\\.jpe?g");
    }

    public static boolean copyFile(File src, File dest) {
        try (InputStream in = new FileInputStream(src)) {
            return saveStreamToFile(in, dest.getParent(), dest.getName()) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the stream (left open) to dir/name, creating dir; null on failure. */
    public static File saveStreamToFile(InputStream in, String dir, String name) {
        File out = createFile(dir, name);
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File downloadFile(String url, String dir, String name) {
        return HttpUtils.downloadToFile(url, dir, name);
    }

    public static File createFile(String dir, String name) {
        File parent = new File(dir);
        if (!parent.exists()) parent.mkdirs();
        return new File(parent, name);
    }

    /** Appends the files, in order, into target. */
    public static boolean mergeFiles(File[] files, String target) {
        try (OutputStream os = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                try (InputStream in = new FileInputStream(f)) {
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Flips every bit of the file's first 4 bytes in place. Doing it twice restores the file, so
     * this both encrypts and decrypts.
     */
    public static boolean invertFileFirstInt(String path) {
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            if (raf.length() < 4) return false;
            int v = raf.readInt();
            raf.seek(0);
            raf.writeInt(~v);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Renames "name.ext.md" to "name.ext" and returns the new file (the same file otherwise). */
    public static File stripMdExtension(File file) {
        String name = file.getName();
        if (!name.toLowerCase().endsWith(".md")) return file;
        File dest = new File(file.getParentFile(), name.substring(0, name.length() - 3));
        return file.renameTo(dest) ? dest : file;
    }

    /** Decrypts an AES-128 (CBC, zero IV) segment in place; a 32-digit hex key is decoded. */
    public static boolean decryptFileInPlace(String key, File file) {
        try {
            byte[] k = key.trim().getBytes("UTF-8");
            if (k.length == 32 && key.trim().matches("[0-9a-fA-F]+")) {
                k = new byte[16];
                for (int i = 0; i < 16; i++) k[i] = (byte) Integer.parseInt(key.trim().substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(new byte[16]));
            byte[] data = new byte[(int) file.length()];
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.readFully(data);
            }
            byte[] plain = cipher.doFinal(data);
            try (OutputStream os = new FileOutputStream(file)) {
                os.write(plain);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void scan(Context context, File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) paths[i] = files[i].getAbsolutePath();
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /** A file path for a file:// or content:// uri (via the _data column); null when unknown. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void choose(Activity activity, int requestCode, String title, String pattern) {
        FileChooserConfig config = new FileChooserConfig();
        config.mode = FileChooserConfig.Mode.Open;
        config.path = String.join(",", AppVersion.getStoragePaths());
        config.title = title;
        config.subtitle = "";
        config.pattern = pattern;
        activity.startActivityForResult(FileChooserActivity.createIntent(activity, config), requestCode);
    }

    public static void selectVideo(Activity activity, int requestCode) {
        choose(activity, requestCode, "选择视频", ".*\\.(?i:mp4|3gp|mkv|mov|avi|flv|webm)");
    }

    /** Any file (the callers tell mp3, mp4, jpg and others apart themselves). */
    public static void chooseAudioFile(Activity activity, int requestCode) {
        choose(activity, requestCode, "选择文件", null);
    }

    public static void chooseM3u8File(Activity activity, int requestCode) {
        choose(activity, requestCode, "选择文件", ".*\\.(?i:ts|m3u8)");
    }

    /** An existing file the package manager can read as an APK. */
    public static boolean isValidApkFile(File file) {
        return file != null && file.exists() && file.length() > 0 && APP.context != null
                && APP.context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0) != null;
    }

    /** Opens the system installer for the APK through this app's FileProvider. */
    public static void installApk(Activity activity, File file) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
