/*
 * The right-side control strip of the video controller, with download, cast and an optional share
 * button. It inflates its own layout, starts hidden, and forwards each button click to a
 * RightControlListener. Lock state and the controller's show and hide requests decide its
 * visibility: a locked strip stays hidden until it is unlocked. Screen mode, progress and
 * play-state updates are accepted and ignored.
 */
package com.cyrovia.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.app.player.R;
import com.yc.video.controller.ControlListener;
import app.view.listener.ControlView;

public class RightControlView extends FrameLayout implements ControlView, OnClickListener {
    /**
     * Receives button clicks; while it is null, clicks are dropped.
     */
    public RightControlListener mListener;
    public Context mContext;
    public ImageView castIv;
    public ImageView shareIv;

    public RightControlView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void setRightControlListener(RightControlListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Stored from setControlListener; nothing else in the view reads it.
     */
    public ControlListener controller;

    /**
     * While true, animateVisibility keeps the view hidden even when asked to show.
     */
    private boolean mLocked;

    @Override
    public void setControlListener(@NonNull ControlListener controller) {
        this.controller = controller;
    }

    @Override
    public void setScreenMode(int screenMode) {}

    @Override
    public void updateProgress(int position, int duration) {}

    @Override
    public void setPlayState(int playState) {}

    @Override
    public void setLocked(boolean locked) {
        mLocked = locked;
        // Unlocking shows the strip at once, regardless of whether the controller is currently
        // showing.
        if (locked) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void animateVisibility(boolean show, Animation inOrOut) {
        // Shows only if the controller asks to show and the strip is unlocked; the animation
        // argument is not applied.
        if (show && !mLocked) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public final void init(Context mContext) {
        this.mContext = mContext;
        // Starts hidden until the controller asks for it to be shown.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_player_right, this, true);
        findViewById(R.id.downIv).setOnClickListener(this);
        castIv = findViewById(R.id.castIv);
        castIv.setOnClickListener(this);
        shareIv = findViewById(R.id.shareIv);
        // The layout may omit the share button, so it is wired only when found; the download and
        // cast buttons are assumed present.
        if (shareIv != null) shareIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids other than the three buttons are ignored.
        int id = v.getId();
        if (id == R.id.downIv) {
            if (mListener != null) mListener.onDownloadClick();
        } else if (id == R.id.shareIv) {
            if (mListener != null) mListener.onShareClick();
        } else if (id == R.id.castIv) {
            if (mListener != null) mListener.onCastClick();
        }
    }

    public RightControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RightControlView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface RightControlListener {
        void onDownloadClick();

        void onShareClick();

        void onCastClick();
    }
}
