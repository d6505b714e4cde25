// Stand-in for the YCVideoPlayer (com.yc.video) player view: a FrameLayout around android.widget.VideoView,
// with the controller laid on top; only the members LiveDownActivity and PlayerActivity call. Play states
// (OnVideoStateListener) come from the VideoView's prepared/completion/error callbacks.
package com.yc.video.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;
import android.util.Log;
import android.view.View;

import com.yc.video.config.PlayerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.yc.video.ui.view.BasisVideoController;

public class VideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private BasisVideoController controller;
    private boolean playing;
    private boolean prepared;
    private String url;
    private int[] videoSize = {0, 0};
    private final List<OnVideoStateListener> stateListeners = new ArrayList<>();

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            prepared = true;
            videoSize = new int[]{mp.getVideoWidth(), mp.getVideoHeight()};
            notifyState(2);
            if (playing) notifyState(3);
        });
        videoView.setOnCompletionListener(mp -> notifyState(5));
        videoView.setOnErrorListener((mp, what, extra) -> {
            notifyState(-1);
            return !stateListeners.isEmpty();
        });
    }

    public void addOnStateChangeListener(OnVideoStateListener listener) {
        stateListeners.add(listener);
    }

    private void notifyState(int state) {
        if (PlayerRegistry.getConfig().logEnabled) Log.d("VideoPlayer", "play state " + state + " " + url);
        for (OnVideoStateListener l : new ArrayList<>(stateListeners)) l.onPlayStateChanged(state);
    }

    /** Plays with extra request headers (for http urls). */
    public void setUrl(String url, Map<String, String> headers) {
        this.url = url;
        prepared = false;
        videoView.setVideoURI(Uri.parse(url), headers);
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? videoView.getCurrentPosition() : 0;
    }

    /** Width and height of the video once prepared, else {0, 0}. */
    public int[] getVideoSize() {
        return videoSize;
    }

    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    /** Hides the status and navigation bars while this player shows. */
    public void startFullScreen() {
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void setUrl(String url) {
        this.url = url;
        prepared = false;
        videoView.setVideoURI(Uri.parse(url));
    }

    /** The controller covers the video; a tap on it starts or pauses playback. */
    public void setController(BasisVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller == null) return;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setOnClickListener(v -> {
            if (!playing) { start(); return; }
            playing = false;
            videoView.pause();
        });
    }

    public void start() {
        playing = true;
        videoView.start();
        if (prepared) notifyState(3);
    }

    public void pause() {
        videoView.pause();
        if (prepared) notifyState(4);
    }

    /** Plays on if playback was started and not paused by a tap. */
    public void resume() {
        if (playing) videoView.start();
    }

    public void release() {
        playing = false;
        prepared = false;
        videoView.stopPlayback();
    }
}
