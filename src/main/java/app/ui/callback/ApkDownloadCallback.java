/*
 * Observer for an APK download: on success it shows a toast and passes the file to the fragment's
 * static installer using the fragment's activity.
 */
package app.ui.callback;

import app.common.util.ToastUtil;
import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;

import com.cyrovia.md5.fragment.Apps2Fragment;

import java.io.File;

public class ApkDownloadCallback extends BaseObserver<File> {

    public final Apps2Fragment fragment;

    public ApkDownloadCallback(Apps2Fragment fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(File t) {
        // A null or missing file is ignored silently, with no toast and no install.
        if (t != null && t.exists()) {
            ToastUtil.showLongToast("已下载到Download目录下，相册中查看");
            Apps2Fragment.installApk(fragment.getActivity(), t);
        }
    }
}
