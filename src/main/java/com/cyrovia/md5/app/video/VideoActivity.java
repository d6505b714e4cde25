/*
 * Player screen built on PlayerActivity, whose url, urls, title and videoPlayer fields it uses.
 * EventBus subscribers handle cast, share and download events while the activity is registered,
 * from onCreate to onDestroy. playerStateChanged falls over from the first URL to the second,
 * reports the resolution once and resumes from a cached position. The "isNextSkipAd" preference
 * links plays: failures set it, case 3 clears it, and onCreate reads it to decide on the ad hint
 * toast.
 */
package com.cyrovia.md5.app.video;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import core.app.bus.event.CastEvent;
import core.app.bus.event.DownloadEvent;
import core.app.bus.event.ShareVideoEvent;
import app.core.UpgradeDialog;
import app.invite.VipChecker;
import app.common.util.AppVersion;
import app.common.util.ConfigKeys;
import app.util2.InstallLauncher;
import app.util.NetworkInfo;
import app.util2.Prefs;
import app.util2.ToastHelper;
import com.yanbo.lib_screen.entity.RemoteItem;
import com.yanbo.lib_screen.manager.MediaManager;
import core.player.bus.event.ShareAppEvent;

import app.cache2.PlayPositionCache;

import io.reactivex.disposables.Disposable;

import com.lx.md5.R;
import com.cyrovia.md5.app.dlna.MediaPlayActivity;
import com.cyrovia.player.PlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class VideoActivity extends PlayerActivity {
    public Disposable disposable;
    public boolean resolutionShown = false;
    public boolean seekRestored;
    public long lastSwitchTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The count read is the number of earlier opens, so with "> 17" the toast can first appear
        // on the 19th open.
        int playCount = getPreferences(MODE_PRIVATE).getInt("playCount", 0);
        boolean isNextSkipAd = (boolean) Prefs.get("isNextSkipAd", false);
        VipChecker vipChecker = new VipChecker();
        if (!vipChecker.isAdFree() && playCount > 17 && !isNextSkipAd) {
            ToastHelper.show("会员免广告。非会员 过几秒可以跳过");
        }
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        // Stores the count plus one; commit writes it before onCreate goes on.
        editor.putInt("playCount", ++playCount).commit();
        findViewById(R.id.copyIv).setOnClickListener(this::copyUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an object that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cast(CastEvent castEvent) {
        // Casting only runs on Wi-Fi; the RemoteItem is stored in the MediaManager singleton
        // before MediaPlayActivity starts.
        if (NetworkInfo.isWifi(this)) {
            RemoteItem media = new RemoteItem(castEvent.title, "", castEvent.title, 0L, "", "", castEvent.videoUrl);
            MediaManager.getInstance().setRemoteItem(media);
            MediaPlayActivity.startSelf(this);
        } else {
            ToastHelper.show("非wifi环境，无法投屏到电视");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ShareVideoEvent shareVideoEvent) {
        InstallLauncher.startShare(this, "选择", "" + getResources().getString(R.string.app_name), "下载视频MD，观看" + shareVideoEvent.title + "," + ConfigKeys.SHARE_URL, "text/plain", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ShareAppEvent shareEvent) {
        String appName = getResources().getString(R.string.app_name);
        InstallLauncher.startShare(this, "选择", "" + appName, appName + "地址:" + ConfigKeys.SHARE_URL, "text/plain", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void down(DownloadEvent downloadVideoEvent) {
        String videoUrl = downloadVideoEvent.videoUrl;
        String title = downloadVideoEvent.title;
        new UpgradeDialog(this).download(videoUrl, title);
    }

    public final void copyUrl(View view) {
        VipChecker vipChecker = new VipChecker();
        // This checks isMember, which is a separate check from the isAdFree used in onCreate.
        // Non-members get the upgrade dialog, and members get "title url" copied to the clipboard.
        if (!vipChecker.isMember()) {
            new UpgradeDialog(this).show(this, true);
        } else {
            String content = title + " " + url;
            AppVersion.copyToClipboard(content);
        }

    }

    @Override
    public void playerStateChanged(int state) {
        switch (state) {
            case -1:
            case -3:
                // On failure switch once to the second url, otherwise let the next play skip the ad
                if (System.currentTimeMillis() - lastSwitchTime < 50) {
                    return;
                }
                lastSwitchTime = System.currentTimeMillis();
                // The switch happens only while the first URL is playing. A failure on the second
                // URL, or with one URL, sets the flag for the next play. The retry click is sent
                // 250 ms after the URL changes.
                if (urls != null && urls.size() > 1 && videoPlayer.getUrl().equals(urls.get(0))) {
                    videoPlayer.setUrl(urls.get(1));
                    videoPlayer.postDelayed(() -> findViewById(R.id.tv_retry).performClick(), 250);
                } else {
                    Prefs.put("isNextSkipAd", true);
                }
                break;
            case 3:
                int[] sizes = videoPlayer.getVideoSize();
                if (!resolutionShown && sizes != null && sizes.length > 0 && sizes[0] > 1) {
                    resolutionShown = true;
                    // Shown at most once per activity; the clear below runs on every case 3.
                    ToastHelper.showLong("分辨率：" + sizes[0] + "x" + sizes[1]);
                }
                Prefs.put("isNextSkipAd", false);
                break;
            case 2:
                // Resume from the stored position once per activity
                if (!seekRestored) {
                    seekRestored = true;
                    // The position is looked up by the current url, and values of zero or less
                    // cause no seek.
                    long position = PlayPositionCache.getInstance().get(url);
                    if (position > 0) {
                        videoPlayer.seekTo(position);
                    }
                }
                break;
            case -4:
                // Same 50 ms guard and first-to-second URL switch as cases -1 and -3.
                if (System.currentTimeMillis() - lastSwitchTime < 50) {
                    return;
                }
                lastSwitchTime = System.currentTimeMillis();
                if (urls != null && urls.size() > 1 && videoPlayer.getUrl().equals(urls.get(0))) {
                    videoPlayer.setUrl(urls.get(1));
                    videoPlayer.postDelayed(() -> findViewById(R.id.tv_retry).performClick(), 250);
                } else {
                    Prefs.put("isNextSkipAd", true);
                }
                break;
            case -2:
                ToastHelper.show("请检查你的网络");
                break;
        }
    }
}
