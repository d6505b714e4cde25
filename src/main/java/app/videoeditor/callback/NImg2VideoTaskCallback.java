/*
 * Routes each Bundle from the image-to-video task. A bundle with a result path opens the result
 * screen, any other non-null bundle updates the shared progress dialog, and a null bundle shows a
 * failure toast.
 */
package app.videoeditor.callback;

import android.app.ProgressDialog;
import android.os.Bundle;

import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.videoeditor.NImg2VideoActivity;

public class NImg2VideoTaskCallback extends BaseObserver<Bundle> {
    public final NImg2VideoActivity activity;

    public NImg2VideoTaskCallback(NImg2VideoActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        if (bundle != null) {
            String rsPath = bundle.getString("rsVideo");
            if (rsPath != null) {
                activity.openResult(bundle);
            } else {
                ProgressDialog progressDialog = ProgressDialogHelper.getDialog();
                // getInt yields 0 when the key is absent, so a bundle without percent shows 0%.
                int percent = bundle.getInt("percent");
                // When no dialog is available the progress update is dropped.
                if (progressDialog != null) {
                    progressDialog.setMessage("正在处理..." + percent + "%");
                }
            }
        } else {
            ToastUtil.showShortToastIn(activity.getApplicationContext(), "处理失败");
        }
    }
}
