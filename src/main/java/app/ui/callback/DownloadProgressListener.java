/*
 * Download listener for ParseLzFrag. Each progress or completion callback is moved to the main
 * thread through RxJava. Progress updates the fragment's progress text, and a finished APK is
 * passed to the installer before the fragment is dismissed.
 */
package app.ui.callback;

import app.download.core.Downloader;
import app.update.ApkInstaller;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.fragment.ParseLzFrag;

import java.io.File;

public class DownloadProgressListener implements Downloader.DownloadListener {

    public final ParseLzFrag fragment;

    public DownloadProgressListener(ParseLzFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(final int progress) {
        // Moving to the main thread lets the TextView be updated from whatever thread calls this;
        // e.g. 42 is shown as 下载进度：42%.
        Observable.just(progress).observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    // The text view can be null, for example after the view is gone, and in that
                    // case the update is skipped.
                    if (ParseLzFrag.getProgressTv(fragment) != null) {
                        ParseLzFrag.getProgressTv(fragment).setText("下载进度：" + String.valueOf(value) + "%");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onDownloadComplete(final File file) {
        // Only files whose names end in .apk trigger installation; any other completed file gets
        // no action and the fragment stays open.
        if (file.getName().endsWith(".apk")) {
            Observable.just(file.getPath()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> {
                        ApkInstaller.installApk(APP.context, path);
                        // Dismissed only after the install call returns; if the installer throws,
                        // the error handler prints it and the fragment stays open.
                        fragment.dismiss();
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }
}
