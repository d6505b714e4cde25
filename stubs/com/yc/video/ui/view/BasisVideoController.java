// Stand-in for the YCVideoPlayer (com.yc.video) standard controller: a transparent overlay view that
// VideoPlayer lays over the video and wires to play/pause; isLiveMode is the live-stream flag. It shows a
// title line, the control components added to it, and the error view's retry button (tv_retry), which plays
// the player's current url again.
package com.yc.video.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.view.listener.ControlView;

import com.yc.video.controller.ControlListener;
import com.yc.video.player.VideoPlayer;

import lib.app.player.R;

public class BasisVideoController extends FrameLayout implements ControlListener {

    public static boolean isLiveMode;

    public BasisVideoController(Context context) {
        super(context);
        TextView retry = new TextView(context);
        retry.setId(R.id.tv_retry);
        retry.setText("重试");
        retry.setVisibility(GONE);
        retry.setOnClickListener(v -> {
            if (getParent() instanceof VideoPlayer) ((VideoPlayer) getParent()).start();
        });
        addView(retry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void addControlComponent(ControlView... views) {
        for (ControlView v : views) {
            v.setControlListener(this);
            addView(v.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            v.animateVisibility(true, null);
        }
    }

    public void setTitle(String title) {
        TextView tv = findViewWithTag("title");
        if (tv == null) {
            tv = new TextView(getContext());
            tv.setTag("title");
            tv.setTextColor(0xFFFFFFFF);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        tv.setText(title);
    }
}
