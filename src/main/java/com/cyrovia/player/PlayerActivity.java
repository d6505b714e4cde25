/*
 * A full-screen video player screen. onCreate registers the player config, builds a controller
 * with the right-side control strip, resolves the URL from the intent and starts playback. For
 * http(s) URLs whose format getStreamFormat does not recognise, it first reads the Content-Type on
 * a background thread and passes it as a header. onNewIntent switches to a different URL,
 * playerStateChanged falls back from the first to the second entry of urls on error states, and
 * onDestroy saves the playback position before releasing the player.
 */
package com.cyrovia.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import lib.app.player.PlayerRightControlListener;
import lib.app.player.PlayerStateListener;
import lib.app.player.R;
import app.view.listener.ControlView;
import app.cache2.PlayPositionCache;
import app.util2.ToastHelper;

import com.yc.video.config.PlayerConfig;
import com.yc.video.config.PlayerFactory;
import com.yc.video.config.PlayerRegistry;
import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.videosqllite.model.VideoLocation;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/** 播放器 */
public class PlayerActivity extends AppCompatActivity {
    public VideoPlayer videoPlayer;
    public BasisVideoController controller;
    public String url;
    public String title;
    /**
     * Optional list from the "urls" extra; its first entry is a URL source and its second the
     * fallback.
     */
    public ArrayList<String> urls;

    /**
     * Order of preference: the "url" extra, then the intent's data string, then urls[0]; may
     * return null or empty. It also overwrites the urls field, so an intent in onNewIntent
     * replaces the fallback list.
     */
    public final String getUrlFromIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        urls = intent.getStringArrayListExtra("urls");
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(intent.getDataString()))
            url = intent.getDataString();
        if (TextUtils.isEmpty(url) && urls != null && urls.size() > 0) {
            url = urls.get(0);
        }
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化配置
        PlayerConfig.Builder builder = PlayerConfig.newBuilder();
        builder.setLogEnabled(false); //是否打印日志
        builder.setPlayerFactory(PlayerFactory.create());
        PlayerRegistry.setConfig(builder.build());

        // 初始化视图
        setContentView(R.layout.activity_player);
        videoPlayer = findViewById(R.id.video_player);
        // A static field, so the flag applies to every BasisVideoController; it is set before this
        // one is constructed.
        BasisVideoController.isLiveMode = getIntent().getBooleanExtra("isLive", false);
        controller = new BasisVideoController(this);

        RightControlView rightControView = new RightControlView(this);
        rightControView.setRightControlListener(new PlayerRightControlListener(this));

        controller.addControlComponent(new ControlView[]{rightControView});
        title = getIntent().getStringExtra("title");
        url = getUrlFromIntent(getIntent());
        if (!TextUtils.isEmpty(title)) controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.addOnStateChangeListener(new PlayerStateListener(this));

        if (url != null && url.matches("https?://\\S+") && getStreamFormat(url) == null) {
            new Thread(
                            () -> {
                                try {
                                    String contentType;
                                    {
                                        HttpURLConnection suc =
                                                (HttpURLConnection) new URL(url).openConnection();
                                        try {
                                            // Connects with an 18 s timeout and reads only the
                                            // response headers' content type, which can be null.
                                            suc.setConnectTimeout(18000);
                                            suc.connect();
                                            contentType = suc.getContentType();
                                        } finally {
                                            suc.disconnect();
                                        }
                                    }
                                    HashMap<String, String> headers = new HashMap<>();
                                    // The content type reaches the player as a "c_type" header
                                    // entry.
                                    headers.put("c_type", contentType);
                                    runOnUiThread(
                                            () -> {
                                                videoPlayer.setUrl(url, headers);
                                                videoPlayer.start();
                                                videoPlayer.startFullScreen();
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(
                                            () -> {
                                                videoPlayer.setUrl(url);
                                                videoPlayer.start();
                                                videoPlayer.startFullScreen();
                                            });
                                }
                            })
                    .start();
        } else {
            videoPlayer.setUrl(url);
            // Start and full screen run 200 ms later from the view's message queue rather than
            // inline.
            videoPlayer.postDelayed(
                    () -> {
                        videoPlayer.start();
                        videoPlayer.startFullScreen();
                    },
                    200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            try {
                long duration = videoPlayer.getDuration(), location = videoPlayer.getCurrentPosition();
                // Saves only a position partway through: with duration 100000, position 99900
                // gives 100020, which is not below the duration, so nothing is saved; position
                // 50000 is saved.
                if (duration > 0 && location > 0 && location + 120 < duration) {
                    VideoLocation vl = new VideoLocation(url, location, duration);
                    PlayPositionCache.getInstance().savePosition(url, vl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Release comes after the position has been read, since the reads above need the live
            // player.
            videoPlayer.release();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        String url = getUrlFromIntent(intent);
        // An intent with no URL, or with the URL already playing, is ignored and the current
        // playback continues.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, this.url)) {
            // Replaces the stored intent so the title read next comes from the new extras.
            setIntent(intent);
            this.url = url;
            title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) controller.setTitle(title);
            videoPlayer.release();
            videoPlayer.setUrl(this.url);
            videoPlayer.postDelayed(
                    () -> {
                        videoPlayer.start();
                        videoPlayer.startFullScreen();
                    },
                    200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) videoPlayer.resume();
    }

    /**
     * States -1, -3 and -4 try the fallback, and -2 shows a network toast. The fallback fires only
     * while urls[0] is playing, so after switching to urls[1] further errors do not switch again;
     * the retry view is clicked 250 ms later to restart playback.
     */
    public void playerStateChanged(int state) {
        switch (state) {
            case -3:
            case -1:
            case -4:
                if (urls != null && urls.size() > 1 && videoPlayer.getUrl().equals(urls.get(0))) {
                    videoPlayer.setUrl(urls.get(1));
                    videoPlayer.postDelayed(
                            () -> findViewById(R.id.tv_retry).performClick(), 250);
                }
                break;
            case -2:
                ToastHelper.show("请检查你的网络");
                break;
        }
    }

    public final String getStreamFormat(String url) {
        url = url.toLowerCase();
        if (url.contains(".mpd")) {
            return "mpd";
        } else if (url.endsWith(".m3u8")
                || url.contains(".m3u8?")
                || url.contains("m3u8.videoparse.example/youku.php")
                || url.contains("youku.com/playlist/m3u8")
                || url.contains("/m3u8play.php?")) {
            return "m3u8";
        } else if (url.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return "smoothstream";
        } else if (url.matches("\\S+\\.(mp4|mp3|wav|amr|wma|ogg|mp2|m4a|m4r|mid|aac|avi|3gp|wmv|mkv|mpg|mpeg|vob|flv|mov)(\\??\\S*)")) {
            return "common";
        }
        return null;
    }
}
