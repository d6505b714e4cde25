/*
 * Finishes a single video change. It reads the success flag and the new MD5 from the Bundle built
 * in Md5Presenter.modifyVideoFile. On success it shows the MD5 and rescans the file; on failure it
 * shows a toast.
 */
package app.md5.modify;

import android.media.MediaScannerConnection;
import android.os.Bundle;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.ToastUtil;

import com.cyrovia.md5.APP;

import java.io.File;

/**
 * 视频修改完成回调
 */
public class VideoModifyCallback extends BaseObserver<Bundle> {
    public final Md5Presenter presenter;
    public final File targetFile;

    public VideoModifyCallback(Md5Presenter presenter, ViewContract view, File targetFile) {
        super(view);
        this.presenter = presenter;
        this.targetFile = targetFile;
    }


    @Override
    public void onSuccess(Bundle bundle) {
        final boolean rs = bundle.getBoolean("rs");
        if (rs) {
            // The empty default covers a Bundle that has no hash entry.
            final String md5 = bundle.getString("rsMd5", "");
            presenter.getView().showModifyMd5(md5);
            MediaScannerConnection.scanFile(APP.context, new String[]{targetFile.getPath()}, null, null);
        } else {
            ToastUtil.showShortToast("转换失败");
        }
    }
}
