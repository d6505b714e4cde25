package app.common.util;

import android.content.Context;

import java.io.File;

public class DirUtils {
    /** Creates dir and its parents when missing; true when it exists afterwards. */
    public static boolean ensureDir(Context context, File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
