/*
 * Hosts a single editing fragment chosen from the DemoInfo passed under the "info" extra. Its
 * mHintId, a string resource id, both sets the title and picks one of eleven fragments, which
 * replaces whatever is in R.id.frame. An id outside the eleven cases leaves the frame empty. No
 * presenter is created, and data and listener setup do nothing.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;

import app.ui.mvp.BasePresenter;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.videoeditor.fragment.BrightnessFragment;
import com.cyrovia.md5.app.videoeditor.fragment.ContrastFragment;
import com.cyrovia.md5.app.videoeditor.fragment.InsightFragment;
import com.cyrovia.md5.app.videoeditor.fragment.InsightTwoFragment;
import com.cyrovia.md5.app.videoeditor.fragment.MaoboliFragment;
import com.cyrovia.md5.app.videoeditor.fragment.OneColorFragment;
import com.cyrovia.md5.app.videoeditor.fragment.ResizeFragment;
import com.cyrovia.md5.app.videoeditor.fragment.RotateFragment;
import com.cyrovia.md5.app.videoeditor.fragment.RotateRealFragment;
import com.cyrovia.md5.app.videoeditor.fragment.SaturationFragment;
import com.cyrovia.md5.app.videoeditor.fragment.SpiltFragment;

/**
 * This class is used in common by various actions
 */
public class VideoEditorFrameActivity extends BaseMvpActivity {

    public DemoInfo info;

    @Override
    public void parseIntent(Intent it) {
        // initView dereferences info, so the extra must be present and parseIntent must run before
        // initView.
        info = (DemoInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_editor_frame;
    }

    @Override
    public void initView() {
        setTitle(info.mHintId);
        BaseFragment fragment = null;

        // Cases are compared by resource id value; fragment stays null when none matches.
        switch (info.mHintId) {
            case R.string.video_rotate:
                fragment = new RotateFragment();
                break;
            case R.string.video_real_rotate:
                fragment = new RotateRealFragment();
                break;
            case R.string.auto_split:
                fragment = new SpiltFragment();
                break;
            case R.string.insight:
                fragment = new InsightFragment();
                break;
            case R.string.insight2:
                fragment = new InsightTwoFragment();
                break;
            case R.string.brightness:
                fragment = new BrightnessFragment();
                break;
            case R.string.resize:
                fragment = new ResizeFragment();
                break;
            case R.string.saturation:
                fragment = new SaturationFragment();
                break;
            case R.string.contrast:
                fragment = new ContrastFragment();
                break;
            case R.string.one_color:
                fragment = new OneColorFragment();
                break;
            case R.string.maoboli:
                fragment = new MaoboliFragment();
                break;
        }

        if (fragment != null) {
            // replace removes any fragment already in R.id.frame before adding the new one; commit
            // schedules the transaction rather than running it at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
