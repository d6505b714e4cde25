/*
 * Reports the outcome of saving the edited cover: true shows a long toast, asks
 * MediaScannerConnection to index the saved file so galleries list it, and closes the activity,
 * while false only shows a short toast.
 */
package app.videoeditor.callback;

import android.media.MediaScannerConnection;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.ToastUtil;

import com.cyrovia.md5.app.videoeditor.ModifyCoverActivity;

public class ModifyCoverSaveCallback extends BaseObserver<Boolean> {

    public final ModifyCoverActivity activity;

    public ModifyCoverSaveCallback(ModifyCoverActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        // The Boolean is unboxed here, so a null result throws NullPointerException.
        if (result) {
            ToastUtil.showLongToast("修改成功，去相册查看吧");
            //刷新相册
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[] {ModifyCoverActivity.getFilePath(activity)}, null, null);
            activity.finish();
        } else {
            ToastUtil.showShortToast("修改失败");
        }
    }
}
