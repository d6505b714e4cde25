/*
 * Reports whether a path lies on the secondary storage volume. It takes the second external cache
 * dir, cuts it at "Android" to get that volume's root, and prefix-matches the given path against
 * it.
 */
package app.common.util;

import com.cyrovia.md5.APP;

import java.io.File;

public class ExternalStorageChecker {

    public static boolean  isInExternalCache(String path) {
        File[] files = APP.context.getExternalCacheDirs();
        if(files==null) {
            return false;
        }
        // Index 0 is the primary volume, so with a single entry the answer is false. Example:
        // "/storage/ABCD-1234/Android/data/pkg/cache" gives the root "/storage/ABCD-1234/".
        if(files.length>1) {
            if(files[1]!=null) {
                String storage = files[1].getAbsolutePath();
                int offset = storage.indexOf("Android");
                String external = storage.substring(0, offset);
                if (path.startsWith(external)) {
                    return true;
                }
            }
        }
        return false;
    }
}
