// Stand-in for the YCVideoPlayer (com.yc.video) player view: a FrameLayout around android.widget.VideoView,
// with the controller laid on top; only the members LiveDownActivity calls.
package com.yc.video.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.yc.video.ui.view.BasisVideoController;

public class VideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private BasisVideoController controller;
    private boolean playing;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
    }

    public void setUrl(String url) {
        videoView.setVideoURI(Uri.parse(url));
    }

    /** The controller covers the video; a tap on it starts or pauses playback. */
    public void setController(BasisVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller == null) return;
        addView(controller, new LayoutParams(-1, -1));
        controller.setOnClickListener(v -> {
            if (!playing) { start(); return; }
            playing = false;
            videoView.pause();
        });
    }

    public void start() {
        playing = true;
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    /** Plays on if playback was started and not paused by a tap. */
    public void resume() {
        if (playing) videoView.start();
    }

    public void release() {
        playing = false;
        videoView.stopPlayback();
    }
}
