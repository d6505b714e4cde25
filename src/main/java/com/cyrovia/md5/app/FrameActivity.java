/*
 * Hosts one fragment in R.id.frame, picked by the "frag" string extra, and sets the title from an
 * optional "title" extra through initTitle. Depending on the choice, it also hides ads through
 * AdManager. Some choices also hide the action bar and set a white status bar with dark icons
 * through ImmersionBar. createPresenter returns null, so no presenter is created.
 */
package com.cyrovia.md5.app;

import android.content.Intent;
import android.text.TextUtils;

import com.gyf.immersionbar.ImmersionBar;
import app.ui.mvp.BasePresenter;
import app.git.ad.AdManager;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.app.parse.PoJieFragment;
import com.cyrovia.md5.app.video.frag.FilterFragment;
import com.cyrovia.md5.app.video.frag.QyMediaFragment;
import com.cyrovia.rr.app.RrHomeFragment;
import com.cyrovia.xigua.XgFilmFragment;
import com.cyrovia.talvivo.XtMainFragment;

public class FrameActivity extends BaseMvpActivity {

    @Override
    public void parseIntent(Intent intent) {
        // Reads from getIntent() instead of the intent parameter passed in; a missing or empty
        // title leaves the current title unchanged.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            initTitle(title);
        }
    }

    @Override
    public void initView() {
        String frag = getIntent().getStringExtra("frag");
        // A switch on a String throws NullPointerException when "frag" is absent, and an unknown
        // value leaves the frame empty.
        switch (frag) {
            case "filter":
                // Ads are hidden only for the filter, pojie and meiju choices.
                new AdManager().hideAd(this);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new FilterFragment()).commit();
                // commit() only schedules the transaction, so the action bar is hidden before the
                // fragment is actually attached.
                getSupportActionBar().hide();

                // Dark status bar icons on a white background; fitsSystemWindows pads the content
                // so it isn't drawn under the status bar.
                ImmersionBar bar = ImmersionBar.with(this);
                bar.statusBarDarkFont(true);
                bar.statusBarColor(R.color.white);
                bar.fitsSystemWindows(true);
                bar.init();
                break;
            case "pojie":
                new AdManager().hideAd(this);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new PoJieFragment()).commit();
                break;
            case "meiju":
                new AdManager().hideAd(this);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new RrHomeFragment()).commit();
                break;
            case "talvivo":
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new XtMainFragment()).commit();
                break;
            case "channel":
                // Gets the same action-bar hiding and status-bar setup as filter, but leaves the
                // ads visible.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new QyMediaFragment()).commit();

                getSupportActionBar().hide();
                ImmersionBar channelBar = ImmersionBar.with(this);
                channelBar.statusBarDarkFont(true);
                channelBar.statusBarColor(R.color.white);
                channelBar.fitsSystemWindows(true);
                channelBar.init();
                break;
            case "xgFilm":
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, new XgFilmFragment()).commit();
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initListener() {

    }
}
