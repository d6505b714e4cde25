/*
 * Observer that reports the outcome of a step that produces a file: a null or missing file shows a
 * failure toast, and an existing file is passed to the media scanner before a success toast is
 * shown.
 */
package app.m3u8;

import android.media.MediaScannerConnection;

import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.m3u8.LocalM3u8Fragment;

import java.io.File;

public class MediaScanCallback extends BaseObserver<File> {
    public final LocalM3u8Fragment fragment;

    public MediaScanCallback(LocalM3u8Fragment fragment, ViewContract viewContract) {
        super(viewContract);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(File file) {
        if (file == null || !file.exists()) {
            ToastUtil.showLongToast("处理失败");
            return;
        }
        // No completion listener is given, so the success toast does not wait for the scan to
        // finish.
        MediaScannerConnection.scanFile(APP.context, new String[]{file.getAbsolutePath()}, null, null);
        ToastUtil.showLongToast("处理成功，相册中查看");
    }
}
