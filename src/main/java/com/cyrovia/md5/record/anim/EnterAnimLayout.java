/*
 * FrameLayout that plays an entry effect over its children by drawing an EnterAnim frame on each
 * draw pass while animating is true. Callers set anim, startTime and animating. dispatchDraw then
 * works out progress from wall-clock time elapsed since startTime against anim.duration and keeps
 * invalidating until progress reaches 1. At the end, or on a touch-down during the effect, it
 * calls endListener and leaves the children shown. When contentVisible is false and nothing is
 * animating, the children are not drawn at all.
 */
package com.cyrovia.md5.record.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cyrovia.md5.R;

public class EnterAnimLayout extends FrameLayout {
    public long startTime = 0l;
    public EnterAnim anim;
    public boolean animating = false;
    public boolean contentVisible = true;
    public AnimEndListener endListener;

    public EnterAnimLayout(Context context) {
        super(context);
        initialize();
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public EnterAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.EnterAnimLayout);
        // Index 0 of the styleable is the content-visible flag. This constructor defaults it to
        // true, and the three-argument one defaults it to false.
        contentVisible = mTypedArray.getBoolean(0, true);
        mTypedArray.recycle();
        initialize();
    }

    public EnterAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.EnterAnimLayout);
        contentVisible = mTypedArray.getBoolean(0, false);
        mTypedArray.recycle();
        initialize();
    }

    /**
     * Every constructor calls this. It has no body, so it currently does nothing.
     */
    public void initialize() {

    }

    /**
     * startTime is compared with System.currentTimeMillis, so callers must set it from that same
     * clock when the effect starts.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Hidden and idle: nothing is drawn, including the children, until an animation is
        // started.
        if (!contentVisible && !animating) {
            return;
        }
        if (contentVisible && !animating) {
            super.dispatchDraw(canvas);
        } else {
            long gap = System.currentTimeMillis() - startTime;
            // Progress above 1 is clamped, so a frame that arrives late still draws the final
            // state and ends the effect.
            float percent = (gap / anim.duration);
            if (percent > 1) {
                percent = 1;
            }
            // The animation frame is drawn first and the children are drawn after it, onto the
            // same canvas.
            anim.draw(canvas, percent);
            super.dispatchDraw(canvas);
            // On the final frame the listener runs before the flags are reset, so it still sees
            // animating as true. Later draws take the plain child-drawing path.
            if (percent >= 1) {
                if (endListener != null) {
                    endListener.onEnd();
                }
                animating = false;
                contentVisible = true;
            } else {
                // Requesting another draw keeps the frame loop going until progress reaches 1.
                invalidate();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && animating) {
            // 动画中，停止动画
            animating = false;
            contentVisible = true;
            if (endListener != null) {
                endListener.onEnd();
            }
            invalidate();
            // Returning true consumes the down event, so a tap that cancels the effect does not
            // also reach the children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setAnim(EnterAnim anim) {
        this.anim = anim;
    }

    public void setEndListener(AnimEndListener endListener) {
        this.endListener = endListener;
    }

    public interface AnimEndListener {
        void onEnd();
    }
}
