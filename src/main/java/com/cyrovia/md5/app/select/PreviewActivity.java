/*
 * Shows a full-screen preview of one media path passed in the intent, with a check toggle and
 * buttons that close the screen. parseIntent fills path, isVideo and checked. initView binds the
 * views and applies the starting check state, so it relies on parseIntent having already run.
 * initData loads the path into the image view and shows the play button only for videos.
 * initListener wires play, back, apply and check; pressing play swaps the image for the VideoView,
 * and playback completion brings the play button back.
 */
package com.cyrovia.md5.app.select;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import app.ui.mvp.BasePresenter;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.zhihu.matisse.internal.ui.widget.CheckView;

public class PreviewActivity extends BaseMvpActivity {
    public ImageView img;
    public VideoView videoView;
    public CheckView check_view;
    public TextView applyTv;

    public String path;
    public boolean isVideo;
    public boolean checked;
    @Override
    public void parseIntent(Intent intent) {
        path = intent.getStringExtra("path");
        // A missing "isVideo" extra counts as video, so the play button shows by default.
        isVideo = intent.getBooleanExtra("isVideo", true);
        checked = intent.getBooleanExtra("isCheck", false);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        if (isVideo) {
            findViewById(R.id.playIv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.playIv).setVisibility(View.GONE);
        }
        // The same path goes into img for images and videos alike, so a video appears in img until
        // play is pressed.
        Glide.with(getApplicationContext()).load(path).into(img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initListener() {
        // Play hides the still image, shows and starts the VideoView from path, then hides the
        // play button itself until the completion listener shows it again.
        findViewById(R.id.playIv).setOnClickListener(v -> {
            img.setVisibility(View.GONE);

            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(path);
            videoView.start();

            v.setVisibility(View.GONE);
        });
        findViewById(R.id.backBtn).setOnClickListener(v-> finish());

        videoView.setOnCompletionListener(mp -> findViewById(R.id.playIv).setVisibility(View.VISIBLE));

        applyTv.setOnClickListener(v-> finish());

        // Flips the local flag, mirrors it on the CheckView, and recolours the apply text: white
        // when checked, gray when not.
        check_view.setOnClickListener(v-> {
            checked = !checked;
            check_view.setChecked(checked);
            if (checked) {
                applyTv.setTextColor(Color.WHITE);
            } else {
                applyTv.setTextColor(Color.GRAY);
            }
        });
    }

    @Override
    public void initView() {
        img = findViewById(R.id.img);
        videoView = findViewById(R.id.videoView);
        check_view = findViewById(R.id.check_view);
        applyTv = findViewById(R.id.button_apply);

        // Only the unchecked case sets a colour here; a checked start keeps the layout's own text
        // colour.
        check_view.setChecked(checked);
        if (!checked) {
            applyTv.setTextColor(Color.GRAY);
        }
    }
}
