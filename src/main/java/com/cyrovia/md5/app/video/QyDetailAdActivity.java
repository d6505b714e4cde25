/*
 * After the parent detail screen runs its initData, shows a banner ad from AdManager inside the
 * bannerLl container.
 */
package com.cyrovia.md5.app.video;

import android.view.ViewGroup;

import app.git.ad.AdManager;

import com.lx.md5.R;
import com.cyrovia.video.activity.QyDetailActivity;

public class QyDetailAdActivity extends QyDetailActivity {
    @Override
    public void initData() {
        super.initData();
        AdManager adManager = new AdManager();
        adManager.showBanner(this, (ViewGroup) findViewById(R.id.bannerLl));
    }
}
