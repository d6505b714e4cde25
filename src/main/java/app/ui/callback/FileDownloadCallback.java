/*
 * Observer for a file download from AppsFragment: on success it shows a toast and hands the file
 * to FileUtils for installation.
 */
package app.ui.callback;

import app.common.util.FileUtils;
import app.common.util.ToastUtil;
import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;

import com.cyrovia.md5.fragment.AppsFragment;

import java.io.File;

public class FileDownloadCallback extends BaseObserver<File> {

    public final AppsFragment fragment;

    public FileDownloadCallback(AppsFragment fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(File t) {
        // A null or missing file is ignored silently.
        if (t != null && t.exists()) {
            ToastUtil.showLongToast("已下载到Download目录下，相册中查看");
            FileUtils.installApk(fragment.getActivity(), t);
        }
    }
}
