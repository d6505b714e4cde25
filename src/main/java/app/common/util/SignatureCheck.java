/*
 * Hashes the app's first signing certificate and ends the process when the digest does not start
 * and end with fixed fragments. The log methods take arguments but have empty bodies.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.ui.util.HashHelper;

import com.cyrovia.md5.APP;

public class SignatureCheck {

    public static void verifySignature(){
        String packageName = APP.context.getPackageName();
        String actualSignature = HashHelper.digest(getSignature(APP.context, packageName).toByteArray());
        // Only the digest's prefix and suffix are compared. A null digest or any mismatch exits
        // with status 0.
        if(actualSignature==null||!actualSignature.startsWith("1279c04")||!actualSignature.endsWith("9ecd96")) {
            System.exit(0);
        }
    }

    public static Signature getSignature(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            // Returns only the first signature. It returns null when the package is not found or
            // has no signatures.
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0)
                return packageInfo.signatures[0];
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }


    public static void logDebug(String packageName, String content) {
    }

    public static void logWarn(String packageName, String content) {
    }

    public static void logError(String packageName, String content) {
    }

    public static void logInfo(String packageName, String content) {
    }
}
