package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Alipay: is the app installed, and open a payment (donate) code in it.
 */
public class PaymentUtils {
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The code is a payment code link (https://qr.alipay.com/...) or the code after that prefix. */
    public static void openAlipayDonate(Activity activity, String code) {
        if (!isAlipayInstalled(activity)) return;
        String qr = code.startsWith("http") ? code : "https://qr.alipay.com/" + code;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(qr)));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
