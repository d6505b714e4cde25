package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Hook the app passes its alert-dialog builders through before show(). No styling of the app's
 * own is known, so the builder keeps what the caller set.
 */
public class DialogHelper {

    public AlertDialog.Builder apply(AlertDialog.Builder builder, Context context) {
        return builder;
    }
}
