/*
 * Shows the source and output paths of a finished edit, passed in as the extras srcVideo,
 * srcAudio, rsVideo, rsAudio and batchInfo, and opens a file in a viewer when its line is tapped.
 * init reads the extras and shows a line only for each non-empty path. It asks the media scanner
 * to index the two output files and shows a banner ad unless the user is a VIP. onNewIntent
 * replaces the stored intent and runs init again, so a reused instance shows the latest result.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import media.ffmpeg.MediaPathUtils;
import app.invite.VipChecker;
import app.common.util.FileUtils;
import app.git.ad.AdManager;
import app.main.share.FileShareUtil;

import com.lx.md5.R;
import com.cyrovia.md5.APP;

import java.io.File;

public class EditorResultActivity extends BaseActivity implements View.OnClickListener {
    public TextView batchInfoTv, srcVideoTv, srcAudioTv, rsVideoTv, rsAudioTv;
    /**
     * init fills these from the extras, and onClick reads them to find the file behind a tapped
     * line. Any of them may be null or empty.
     */
    public String srcVideo, srcAudio, rsVideo, rsAudio;

    public final void showBanner() {
        if (new VipChecker().isVip()) {
            return;
        }
        ViewGroup bannerLl = (ViewGroup) findViewById(R.id.bannerLl);
        AdManager adManager = new AdManager();
        adManager.showBanner(this, bannerLl);
    }

    public final void init() {
        Bundle bundle = getIntent().getExtras();
        srcVideo = bundle.getString("srcVideo");
        srcAudio = bundle.getString("srcAudio");
        rsVideo = bundle.getString("rsVideo");
        rsAudio = bundle.getString("rsAudio");
        // The text views must be looked up before any of them is touched below.
        initViews();
        String batchInfo = bundle.getString("batchInfo");
        if (!TextUtils.isEmpty(batchInfo)) {
            batchInfoTv.setVisibility(View.VISIBLE);
            batchInfoTv.setText(batchInfo);
        }

        if (TextUtils.isEmpty(srcVideo)) {
            srcVideoTv.setVisibility(View.GONE);
        } else {
            srcVideoTv.setVisibility(View.VISIBLE);
            String ext = MediaPathUtils.getExtension(srcVideo);
            // The match is case-insensitive and covers the whole extension. For example,
            // "photo.JPG" gives the image-location label, while "clip.mov" gives the
            // original-video label.
            if (!TextUtils.isEmpty(ext) && ext.matches("(?i)jpg|jpeg|png|bmp|webp|svg|ico|icns")) {
                srcVideoTv.setText("原图位置:\n" + FileUtils.stripRootPrefix(srcVideo) + "...");
            } else {
                srcVideoTv.setText("原视频:\n手机/" + FileUtils.stripRootPrefix(srcVideo));
            }

        }

        if (TextUtils.isEmpty(srcAudio)) {
            srcAudioTv.setVisibility(View.GONE);
        } else {
            srcAudioTv.setVisibility(View.VISIBLE);
            srcAudioTv.setText("原音频:\n手机/" + FileUtils.stripRootPrefix(srcAudio));
        }

        if (TextUtils.isEmpty(rsVideo)) {
            rsVideoTv.setVisibility(View.GONE);
        } else {
            rsVideoTv.setVisibility(View.VISIBLE);
            // Only the outputs are scanned, so newly written files show up in gallery and music
            // apps. The source files already existed before the edit.
            scanMedia(rsVideo);
            rsVideoTv.setText("处理后的视频:\n手机/" + FileUtils.stripRootPrefix(rsVideo));
        }

        if (TextUtils.isEmpty(rsAudio)) {
            rsAudioTv.setVisibility(View.GONE);
        } else {
            rsAudioTv.setVisibility(View.VISIBLE);
            scanMedia(rsAudio);
            rsAudioTv.setText("处理后的音频:\n手机/" + FileUtils.stripRootPrefix(rsAudio));
        }
        showBanner();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String path = "";
        switch (id) {
            case R.id.srcVideo:
                path = srcVideo;
                break;
            case R.id.srcAudio:
                path = srcAudio;
                break;
            case R.id.rsVideo:
                path = rsVideo;
                break;
            case R.id.rsAudio:
                path = rsAudio;
                break;
        }
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        try {
            // MP4 files take a dedicated video-opening path and return early. Any other file gets
            // a generic ACTION_VIEW with a MIME type looked up from its lowercased extension, e.g.
            // "out.MP3" becomes "mp3".
            if (path.matches("(?i).*\\.mp4")) {
                FileShareUtil.openVideo(APP.context, new File(path).getName(), path);
                return;
            }

            String extension = MediaPathUtils.getExtension(path);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            Uri uri = FileShareUtil.uriOf(this, path);
            intent.setDataAndType(uri, mimeType);
            // Without this flag the receiving app could not read the content URI built for the
            // file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            startActivity(Intent.createChooser(intent, "选择"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_result);
        init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // init reads getIntent(), so the new intent must be stored first or init would show the
        // old extras again.
        setIntent(intent);
        init();

    }

    public final void scanMedia(String path) {
        // Null MIME types let the scanner infer the type from the file extension. The null
        // callback means no completion notice is received.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
    }

    public final void initViews() {
        batchInfoTv = findViewById(R.id.batchInfoTv);
        srcVideoTv = findViewById(R.id.srcVideo);
        srcAudioTv = findViewById(R.id.srcAudio);
        rsVideoTv = findViewById(R.id.rsVideo);
        rsAudioTv = findViewById(R.id.rsAudio);
        // All four lines share onClick, which maps the tapped view's id back to its path field.
        srcVideoTv.setOnClickListener(this);
        srcAudioTv.setOnClickListener(this);
        rsVideoTv.setOnClickListener(this);
        rsAudioTv.setOnClickListener(this);
    }
}
