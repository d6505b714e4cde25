/*
 * Keeps at most one progress dialog in a static field. show dismisses any previous dialog before
 * it shows a new one. dismiss clears the field, so a second dismiss does nothing.
 */
package app.util2;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    public static ProgressDialog dialog;

    public static ProgressDialog show(Context context, String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
