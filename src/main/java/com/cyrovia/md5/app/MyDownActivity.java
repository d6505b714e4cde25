package com.cyrovia.md5.app;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.cyrovia.md5.PlaceholderFragment;
import com.cyrovia.md5.base.ToolbarActivity;
import com.lx.md5.R;

/**
 * 我的下载: the videos saved to Download/md5, listed by PlaceholderFragment's "下载" tab.
 */
public class MyDownActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.container);
        setContentView(frame);
        setupToolbar();
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "我的下载" : title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(frame.getId(), PlaceholderFragment.newInstance("/Download/md5/", "下载")).commit();
        }
    }
}
