package app.ui.util;

import android.content.Context;
import android.content.pm.Signature;

import app.common.util.SignatureCheck;

/**
 * The package's first signing certificate, or null when it has none.
 */
public class PackageHelper {
    public static Signature getSignature(Context context, String packageName) {
        return SignatureCheck.getSignature(context, packageName);
    }
}
