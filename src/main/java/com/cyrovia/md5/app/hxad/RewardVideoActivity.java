/*
 * Reward ad screen that shows a splash ad when it opens and again on each loadBtn tap. An
 * AdPlaceholder event marks a finished ad. With a videoUrl extra, the reward shares that video and
 * counts today's views, then closes. Without one, the reward adds a point, stores it in the
 * "award" preferences under "jifen" and updates jifenTv.
 */
package com.cyrovia.md5.app.hxad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.mvp.BasePresenter;
import app.common.util.ToastUtil;
import app.git.ad.AdManager;
import app.git.ad.AdPlaceholder;
import app.main.share.FileShareUtil;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.APP;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class RewardVideoActivity extends BaseMvpActivity {

    public String title;
    public String videoUrl;
    public ViewGroup adContainer;
    public TextView jifenTv;
    public int points;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_video;
    }

    @Override
    public void parseIntent(Intent intent) {
        // Reads from getIntent() rather than the intent parameter; a missing extra leaves the
        // field null.
        title = getIntent().getStringExtra("title");
        videoUrl = getIntent().getStringExtra("videoUrl");
    }

    @Override
    public void initView() {
        initTitle("激励视频");
        jifenTv = (TextView) findViewById(R.id.jifenTv);
        adContainer = (ViewGroup) findViewById(R.id.adFl);
        if (!TextUtils.isEmpty(videoUrl)) {
            int todayCount = AdManager.getTodayCount();
            // Shows 2 minus today's count, for example 2 when nothing has been watched today and 1
            // after one view.
            ToastUtil.showShortToast("剩余观看次数：" + (2 - todayCount));
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.loadBtn).setOnClickListener(v -> new AdManager().showSplashAd(this));
    }

    @Override
    public void initData() {
        // Points are loaded before the ad is requested, so jifenTv is filled before any reward
        // event can arrive.
        loadPoints();
        new AdManager().showSplashAd(this);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public final void loadPoints() {
        // Caches the count in points; addPoint increments this cached value rather than re-reading
        // it.
        points = AdManager.getPoints();
        jifenTv.setText("当前积分：" + points);
    }

    public final void addPoint() {
        try {
            points++;
            SharedPreferences award = getSharedPreferences("award", MODE_PRIVATE);
            // commit writes synchronously, so the stored value matches the number shown right
            // after.
            award.edit().putInt("jifen", points).commit();
            jifenTv.setText("当前积分：" + points);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void award(AdPlaceholder msg) {
        // The branch depends only on whether the activity was opened with a videoUrl.
        if (!TextUtils.isEmpty(videoUrl)) {
            play();
            // Still runs after play() calls finish(), because finish does not stop the current
            // method.
            AdManager.incrementTodayCount();
        } else {
            addPoint();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void play() {
        // A null title is sent as the text "null" because of the string concatenation.
        FileShareUtil.share(APP.context, "" + title, videoUrl);
        finish();
    }
}
