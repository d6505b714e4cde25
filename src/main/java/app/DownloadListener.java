package app;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import app.common.util.FileUtils;
import app.common.util.HttpUtils;
import app.common.util.ToastUtil;

import java.io.File;

/**
 * Downloads an APK into dir/name off the main thread, then closes the progress dialog and installs it.
 */
public class DownloadListener {
    public final Fragment fragment;
    public final String dir;
    public final String name;
    public final ProgressDialog dialog;

    public DownloadListener(Fragment fragment, String dir, String name, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dir = dir;
        this.name = name;
        this.dialog = dialog;
    }

    public void start(String url) {
        new Thread(() -> {
            File file = HttpUtils.downloadToFile(url, dir, name);
            if (fragment.getActivity() == null) return;
            fragment.getActivity().runOnUiThread(() -> {
                if (dialog != null) dialog.dismiss();
                if (file != null && fragment.getActivity() != null) {
                    FileUtils.installApk(fragment.getActivity(), file);
                } else {
                    ToastUtil.showLongToast("下载失败");
                }
            });
        }).start();
    }
}
