/*
 * Adds a donate button to a dialog. Tapping it opens a payment app's donate page when that app is
 * installed and shows a toast either way. A bundled QR image is then copied into a Download
 * subfolder on a background thread and registered with the media scanner.
 */
package app.core;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import app.common.util.ConfigKeys;
import app.common.util.FileUtils;
import app.common.util.PaymentUtils;
import app.common.util.ToastUtil;

import com.cyrovia.md5.APP;

import java.io.File;
import java.io.InputStream;

public class DonateHelper {

    public void addDonateButton(AlertDialog.Builder alertDialog, Activity activity) {
        alertDialog.setNegativeButton("打赏", (dialog, which) -> saveDonateQrCode(activity));
    }

    /**
     * The toast appears immediately while the image copy runs afterwards on its own thread; copy
     * failures are only printed.
     */
    public void saveDonateQrCode(Activity activity) {
        if (PaymentUtils.isAlipayInstalled(APP.context)) {
            PaymentUtils.openAlipayDonate(activity, ConfigKeys.alipayCode);
            ToastUtil.showLongToast("微信收款码已保存到相册，可用微信打赏");
        } else {
            ToastUtil.showLongToast("您还没有安装支付宝，可用微信打赏，收款码已保存到相册");
        }
        new Thread(() -> {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File fileDir = new File(downloadDir, "md5");
            if (!fileDir.exists()) fileDir.mkdirs();
            try {
                InputStream inputStream = APP.context.getAssets().open("erm.jpg");
                File outFile = FileUtils.saveStreamToFile(inputStream, fileDir.getAbsolutePath(), "md5_dashang.jpg");
                // Scanning the saved path lets gallery apps list the image.
                MediaScannerConnection.scanFile(APP.context, new String[]{outFile.toString()}, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
