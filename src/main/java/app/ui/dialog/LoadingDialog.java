package app.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One app-wide loading dialog: showing a new one dismisses the previous one.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void showDefaultLoading(Activity activity) {
        stopLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void stopLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException ignored) {
                    // the window's activity is already gone
                }
            }
            dialog = null;
        }
    }
}
