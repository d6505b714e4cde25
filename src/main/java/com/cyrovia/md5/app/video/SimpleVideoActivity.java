/*
 * Plays the URI passed as the launching intent's data in a VideoView under the title "播放器",
 * starting as soon as the view is set up; the other lifecycle hooks are empty and it creates no
 * presenter.
 */
package com.cyrovia.md5.app.video;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import app.ui.mvp.BasePresenter;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;

public class SimpleVideoActivity extends BaseMvpActivity {
    @Override
    public void initView() {
        initTitle("播放器");
        VideoView videoView = findViewById(R.id.videoView);
        Uri data = getIntent().getData();
        videoView.setVideoURI(data);
        videoView.start();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_video;
    }
}
