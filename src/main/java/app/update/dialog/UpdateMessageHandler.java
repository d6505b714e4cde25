/*
 * Applies messages posted to the update dialog's handler to its views: moving the progress bar,
 * showing the confirm button, installing a finished download, or sending the user to the website
 * after a failure. Every message is reported as handled, including codes that match no case.
 */
package app.update.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.update.ApkInstaller;
import app.util2.InstallLauncher;
import app.util2.ToastHelper;

import com.hailong.appupdate.widget.UpdateDialog;

public class UpdateMessageHandler implements Handler.Callback {
    public final UpdateDialog dialog;

    public UpdateMessageHandler(UpdateDialog updateDialog) {
        dialog = updateDialog;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 101:
                int i = message.arg1;
                int progress = i;
                int xProgress = UpdateDialog.getProgressBar(dialog).getProgress();
                // Progress only moves forward. A 40 that arrives after 55 is dropped, so late
                // reports never move the bar or its percentage text backward.
                if (progress > xProgress) {
                    UpdateDialog.getProgressBar(dialog).setProgress(i);
                    UpdateDialog.getProgressText(dialog).setText(i + "%");
                }
                break;

            case 103:
                // Hides the cancel button and its divider together, so no divider is left hanging
                // next to the confirm button.
                UpdateDialog.getCancelButton(dialog).setVisibility(View.GONE);
                UpdateDialog.getCancelDivider(dialog).setVisibility(View.GONE);
                UpdateDialog.getConfirmButton(dialog).setVisibility(View.VISIBLE);

                break;

            case 105:
                String file = (String) message.obj;
                ApkInstaller.installApk(UpdateDialog.getActivity(), file);
                dialog.dismiss();
                break;

            // Dismisses the dialog, shows a failure toast, then passes the dialog's website URL to
            // InstallLauncher.launch; as the last case it needs no break.
            case 107:

                dialog.dismiss();
                ToastHelper.show("下载失败，请去官网下载");
                InstallLauncher.launch(UpdateDialog.getWebsiteUrl(dialog), UpdateDialog.getActivity());
        }

        return true;
    }
}
