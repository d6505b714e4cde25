// Stand-in for the hailong appupdate library's UpdateDialog (not on Maven Central): shows the update hints and,
// on confirm, downloads the APK to Downloads through HttpUtils and installs it; without an APK link it opens lzUrl.
package com.hailong.appupdate.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import app.common.util.FileUtils;
import app.common.util.HttpUtils;

public class UpdateDialog {

    public static class Builder {
        private final Activity activity;
        private String downloadUrl, videoUrl, lzUrl;
        private boolean forceUpdate;
        private String[] hints;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDownloadUrl(String url) { downloadUrl = url; return this; }

        public Builder setVideoUrl(String url) { videoUrl = url; return this; }

        public Builder setLzUrl(String url) { lzUrl = url; return this; }

        public Builder setForceUpdate(boolean force) { forceUpdate = force; return this; }

        public Builder setHints(String[] hints) { this.hints = hints; return this; }

        public void build() {
            AlertDialog.Builder b = new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage(hints == null ? "" : TextUtils.join("\n", hints))
                    .setCancelable(!forceUpdate)
                    .setPositiveButton("立即更新", (d, w) -> update());
            if (!forceUpdate) b.setNegativeButton("以后再说", null);
            if (!TextUtils.isEmpty(videoUrl)) b.setNeutralButton("更新教程", (d, w) -> open(videoUrl));
            b.show();
        }

        private void update() {
            if (TextUtils.isEmpty(downloadUrl)) {
                open(lzUrl);
                return;
            }
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            new Thread(() -> {
                File apk = HttpUtils.downloadToFile(downloadUrl, dir, "update.apk");
                activity.runOnUiThread(() -> {
                    if (apk != null && apk.exists()) FileUtils.installApk(activity, apk);
                    else open(lzUrl);
                });
            }).start();
        }

        private void open(String url) {
            if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }
}
