/*
 * Handles bundles from OneActivity's queued processing task. Progress bundles refresh the dialog
 * with the remaining queue size and percent, while a result bundle shows the export result and
 * closes the activity.
 */
package app.videoeditor.callback;

import android.app.ProgressDialog;
import android.os.Bundle;

import app.common.util.ProgressDialogHelper;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;
import media.ffmpeg.ExportResultUtils;

import com.cyrovia.md5.app.videoeditor.OneActivity;

public class OneActivityProgressCallback extends BaseObserver<Bundle> {
    public final OneActivity activity;

    public OneActivityProgressCallback(OneActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // A missing exeRs key reads as -1 and marks a progress tick, and any stored value ends the
        // run. Example: a pathQueue of 3 and percent "40" shows 剩余3个...40%.
        if (bundle.getInt("exeRs", -1) == -1) {
            ProgressDialog progressDialog = ProgressDialogHelper.getDialog();
            String per = bundle.getString("percent");
            if (progressDialog != null) {
                progressDialog.setMessage(String.format("剩余%d个...%s", activity.pathQueue.size(), per + "%"));
            }
        } else {
            ExportResultUtils.showResult(bundle);
            activity.finish();
        }
    }
}
