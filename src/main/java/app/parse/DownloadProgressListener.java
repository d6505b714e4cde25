/*
 * Reports the progress and result of a file download for CustomFragmentDialog. Progress updates
 * are limited to about one per second and applied to the progress dialog on the main thread, and a
 * failure shows a toast. On success the file goes to the media scanner. If ParseVideoActivity is
 * on the activity stack it receives the file over EventBus; otherwise the source is recorded as a
 * short video and a saved toast is shown.
 */
package app.parse;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.Log;

import app.ui.activity.ActivityStack;
import app.common.util.DownloadUtil;
import app.common.util.ProgressDialogHelper;
import app.db.ShortVideoDao;
import app.data.model.VideoItem;
import app.data.response.FileHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.ParseVideoActivity;
import com.cyrovia.md5.app.parse.CustomFragmentDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class DownloadProgressListener implements DownloadUtil.DownloadListener {
    public final CustomFragmentDialog dialog;
    public final String title;
    public final ProgressDialog progressDialog;
    /**
     * Time of the last applied update; because it starts at 0, the first progress call always goes
     * through.
     */
    public long lastUpdateTime;

    public DownloadProgressListener(CustomFragmentDialog dialog, String title, ProgressDialog progressDialog) {
        this.dialog = dialog;
        this.title = title;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError() {
        Log.d("CustomFragmentDialog", "onDownloadFailed() called");
        CustomFragmentDialog.showToastFor(dialog, "下载失败");
        ProgressDialogHelper.dismiss();
    }

    @Override
    public void onSuccess(File file) {
        Log.d("CustomFragmentDialog", "onDownloadSuccess() called");

        ProgressDialogHelper.dismiss();
        // Scanning lets gallery apps see the new file without waiting for a system rescan.
        MediaScannerConnection.scanFile(APP.context, new String[]{file.toString()}, null,
                null);

        if (ActivityStack.getInstance().findActivity(ParseVideoActivity.class) == null) {
            if (!TextUtils.isEmpty(CustomFragmentDialog.getSrcUrl(dialog))) {
                // The database insert runs on its own thread and only when the dialog has a source
                // address.
                new Thread(() -> {
                    new ShortVideoDao().insert(new VideoItem(CustomFragmentDialog.getSrcUrl(dialog), title,
                            CustomFragmentDialog.getTitle(dialog)));
                }).start();
            }
            CustomFragmentDialog.showToastFor(dialog, "已保存到相册");
        } else {
            EventBus.getDefault().post(new FileHolder(file));
        }
    }

    @Override
    public void onProgress(int progress) {
        Log.d("CustomFragmentDialog", "onDownloading() called with: progress = [" + progress + "]");
        // Calls within a second of the last applied update are dropped: updates at 0, 600 and 1200
        // ms apply the first and the third. The timestamp is taken on the calling thread, before
        // the main-thread change runs.
        if (System.currentTimeMillis() - lastUpdateTime > 1000) {
            Observable.just(progress).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Integer>) p -> {
                try {
                    progressDialog.setMessage("不要离开，正在下载：" + p + "%");
                } catch (Exception e) {
                    // A failed message update is only logged; later updates still try again.
                    e.printStackTrace();
                }
            });
            lastUpdateTime = System.currentTimeMillis();
        }
    }
}
