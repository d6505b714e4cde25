package com.cyrovia.md5.app.m3u8;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import app.ui.mvp.BasePresenter;

import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;

/**
 * m3u8 download screen: tabs for a new task, running tasks, finished files and local playlists.
 * TaskFragment reads this activity's "title" and "link" extras itself.
 */
public class M3U8Activity extends BaseMvpActivity {
    public SectionsPagerAdapter sectionsPagerAdapter;
    public ViewPager viewPager;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_m3u8;
    }

    @Override
    public void parseIntent(Intent intent) {
    }

    @Override
    public void initView() {
        setTitle("m3u8下载");
        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
