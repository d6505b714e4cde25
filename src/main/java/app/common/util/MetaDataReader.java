/*
 * Reads one string value from the application's manifest meta-data through the global APP.context.
 */
package app.common.util;

import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;

import com.cyrovia.md5.APP;

public class MetaDataReader {

    public static String getMetaData(String key) {
        String activityName = "";
        try {
            PackageManager packageManager = APP.context.getPackageManager();
            PackageItemInfo info = packageManager.getApplicationInfo(APP.context.getPackageName(), PackageManager.GET_META_DATA);
            // The result is null when the app has no meta-data block or the key is absent or not a
            // string. It is "" only when the package lookup fails.
            activityName = info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return activityName;
    }
}
