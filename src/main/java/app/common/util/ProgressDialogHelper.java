/*
 * Keeps one ProgressDialog at a time in a static field. Showing a new one dismisses the previous
 * one, and dismiss closes whichever is current.
 */
package app.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    /**
     * Still references the last dialog after dismiss(), which does not clear it, so getDialog can
     * return a closed dialog.
     */
    public static ProgressDialog dialog;

    public static ProgressDialog showProgress(Context context, String title) {
        if (dialog != null) dialog.dismiss();
        dialog = new ProgressDialog(context);
        // Taps outside do not close it, but the back key still can, since cancelable is left at
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(title);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog getDialog() {
        return dialog;
    }

    public static ProgressDialog showLoading(Context context) {
        return showProgress(context, "加载中...");
    }

    public static void dismiss() {
        if (dialog != null) ProgressDialogHelper.dialog.dismiss();
    }
}
