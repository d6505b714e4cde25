package com.cyrovia.md5.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app.common.util.FileUtils;
import app.invite.VipChecker;

import com.android.approval.file_choose.FileChooserActivity;
import com.cyrovia.md5.base.ToolbarActivity;

/**
 * 内录小工具 (used with a virtual camera): plays a chosen video full screen on a loop so it can be
 * recorded from the screen. Listed among the VIP privileges.
 */
public class NeiLvActivity extends ToolbarActivity {
    public static final int REQUEST_VIDEO = 171;
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button pick = new Button(this);
        pick.setText("选择视频");
        root.addView(pick, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        setTitle("内录小工具");
        pick.setOnClickListener(v -> {
            VipChecker vipChecker = new VipChecker();
            if (vipChecker.isVip()) {
                FileUtils.selectVideo(this, REQUEST_VIDEO);
            } else {
                vipChecker.showVipDialog(this);
            }
        });
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null) {
            videoView.setVideoPath(FileChooserActivity.obtainResult(data).path);
            videoView.start();
        }
    }
}
