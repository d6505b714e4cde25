package com.cyrovia.md5.app.videoeditor;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.cyrovia.md5.base.ToolbarActivity;

/**
 * Base of the editor screens: a ToolbarActivity that shows the up arrow on its action bar.
 * Subclasses set their own content view.
 */
public class BaseActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
