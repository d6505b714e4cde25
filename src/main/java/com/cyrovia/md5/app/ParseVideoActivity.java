package com.cyrovia.md5.app;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ui.mvp.BasePresenter;
import app.ui2.ParseTabSelectedListener;

import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;

/**
 * Link parsing: tab 0 is ParseFragment, the other tab XtMainFragment; ParseTabSelectedListener
 * swaps them in R.id.frame.
 */
public class ParseVideoActivity extends BaseMvpActivity {
    public TabLayout tabLayout;
    public Fragment parseFragment;
    public Fragment otherFragment;

    public static Fragment getParseFragment(ParseVideoActivity activity) {
        return activity.parseFragment;
    }

    public static void setParseFragment(ParseVideoActivity activity, Fragment fragment) {
        activity.parseFragment = fragment;
    }

    public static Fragment getOtherFragment(ParseVideoActivity activity) {
        return activity.otherFragment;
    }

    public static void setOtherFragment(ParseVideoActivity activity, Fragment fragment) {
        activity.otherFragment = fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parse_video;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void initView() {
        setTitle("视频解析");
        tabLayout = findViewById(R.id.tabLayout);
    }

    @Override
    public void initListener() {
        ParseTabSelectedListener listener = new ParseTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(listener);
        listener.onTabSelected(tabLayout.getTabAt(0));
    }

    @Override
    public void initData() {
    }
}
