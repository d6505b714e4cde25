package com.cyrovia.md5.app;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrovia.md5.PlaceholderFragment;
import com.cyrovia.md5.base.ToolbarActivity;

/**
 * 我的下载: the videos saved to Download/md5, listed by PlaceholderFragment's "下载" tab.
 */
public class MyDownActivity extends ToolbarActivity {

    private static final String KEY_FRAME_ID = "frame_id";

    private int frameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frameId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt(KEY_FRAME_ID);
        frame.setId(frameId);
        setContentView(frame);
        setupToolbar();
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "我的下载" : title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(frame.getId(), PlaceholderFragment.newInstance("/Download/md5/", "下载")).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_FRAME_ID, frameId);
    }
}
