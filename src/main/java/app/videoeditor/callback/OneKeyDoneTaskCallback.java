/*
 * Tracks a batch job over the activity's list of source videos. Each Bundle names the current
 * source, its percent, and, when done, a result path and exit code. Successful sources are
 * recorded in the result list, outputs go to the media scanner, and the dialog shows per-item
 * progress until the last source's result opens the result screen.
 */
package app.videoeditor.callback;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.videoeditor.OneKeyDoneActivity;

public class OneKeyDoneTaskCallback extends BaseObserver<Bundle> {
    public final OneKeyDoneActivity activity;

    public OneKeyDoneTaskCallback(OneKeyDoneActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        if (bundle != null) {
            String srcVideo = bundle.getString("srcVideo");
            String per = bundle.getString("percent");
            String rsPath = bundle.getString("rsVideo");
            int exeRs = bundle.getInt("exeRs");
            // index stays -1 when srcVideo is empty or not in the list, which would display item 0
            // of n.
            int index = -1;
            if (!TextUtils.isEmpty(srcVideo)) {
                index = OneKeyDoneActivity.getVideoPaths(activity).indexOf(srcVideo);
            }
            // exeRs 0 counts as success, and getInt also returns 0 when the key is missing. The
            // contains check keeps each source at most once.
            if (exeRs == 0) {
                if (!OneKeyDoneActivity.getResultPaths(activity).contains(srcVideo)) {
                    OneKeyDoneActivity.getResultPaths(activity).add(srcVideo);
                }
            }

            if (!TextUtils.isEmpty(rsPath)) {
                MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{rsPath}, null, null);
            }
            // The result opens only when a result path is set and it belongs to the last source.
            // For example, with 3 videos, index 2 with rsPath opens the result, while index 0 or 1
            // only updates the dialog.
            if ((rsPath == null) || !(index == OneKeyDoneActivity.getVideoPaths(activity).size() - 1)) {
                ProgressDialog progressDialog = ProgressDialogHelper.getDialog();
                if (progressDialog != null) {
                    if (OneKeyDoneActivity.getVideoPaths(activity).size() > 1) {
                        progressDialog.setMessage(String.format("正在处理（%d/%d）...%s", (index + 1), OneKeyDoneActivity.getVideoPaths(activity).size(), per + "%"));
                    } else {
                        progressDialog.setMessage("正在处理..." + per + "%");
                    }
                }
            } else {
                // Batch runs add a succeeded/total line, such as 处理结果2/3, for the result screen.
                if (OneKeyDoneActivity.getVideoPaths(activity).size() > 1) {
                    bundle.putString("batchInfo", String.format("处理结果%d/%d", OneKeyDoneActivity.getResultPaths(activity).size(), OneKeyDoneActivity.getVideoPaths(activity).size()));
                }
                activity.openResult(bundle);
            }
        } else {
            ToastUtil.showShortToastIn(activity.getApplicationContext(), "处理失败,换个文件试试");
        }
    }
}
