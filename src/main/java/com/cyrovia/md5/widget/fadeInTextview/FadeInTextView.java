/*
 * Renders text that fades in one character at a time. When animating is set, setText wraps each
 * character in its own AlphaCharacterStyle span, records a start time and schedules a redraw. Each
 * onDraw then sets every span's alpha from how far that character's own time slot has run, and
 * keeps posting redraws until the last one is done. setAnimating(true) must come before setText
 * for a fade to run; otherwise the text is set plainly. When the fade ends, animating is cleared
 * and the end listener is told.
 */
package com.cyrovia.md5.widget.fadeInTextview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import app.widget.span.AlphaCharacterStyle;

/** 渐入文本视图 */
public class FadeInTextView extends AppCompatTextView {
    /**
     * Eases each character's linear progress; both init overloads set a DecelerateInterpolator.
     */
    public Interpolator mInterpolator;
    /**
     * fadeDuration is each character's fade length in ms and also the delay between one
     * character's start and the next; start is the animation-clock time taken in setText.
     */
    public long fadeDuration, start;
    public boolean animating = false;
    public SpannableString spannableText;
    /**
     * The last text passed to setText, kept unspanned so getText can return it instead of the
     * span-carrying copy the superclass shows.
     */
    public CharSequence text;
    public OnFadeInEndListener endListener;

    public FadeInTextView(Context context) {
        super(context);
        init();
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FadeInTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setAnimating(boolean isAnimating) {
        animating = isAnimating;
    }

    @Override
    @ViewDebug.CapturedViewProperty
    public CharSequence getText() {
        return text;
    }

    public final void init(Context context, AttributeSet attrs) {
        mInterpolator = new DecelerateInterpolator();
        fadeDuration = 250;
    }

    public final void init() {
        mInterpolator = new DecelerateInterpolator();
        fadeDuration = 250;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating || spannableText == null) return;
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        long timeElapsed = currentTime - start;
        AlphaCharacterStyle[] characterStyles =
                spannableText.getSpans(0, spannableText.length(), AlphaCharacterStyle.class);

        for (int i = 0, len = characterStyles.length; i < len; i++) {
            AlphaCharacterStyle characterStyle = characterStyles[i];

            // Character i starts i * fadeDuration ms after start; with the default 250 ms, the
            // third character (i = 2) begins at 500 ms.
            long characterStartTime = i * fadeDuration;
            long characterTimeElapsed = timeElapsed - characterStartTime;

            // Clamps this character's elapsed time to 0..fadeDuration before dividing; at
            // timeElapsed 600 ms, i = 2 gives 100 / 250 = 0.4 before interpolation, and characters
            // not yet started stay at 0.
            float percentageComplete = Math.max(Math.min(characterTimeElapsed, fadeDuration), 0);
            percentageComplete /= fadeDuration;

            characterStyle.setAlpha(mInterpolator.getInterpolation(percentageComplete));
        }

        // The whole fade lasts length * fadeDuration; four characters at 250 ms keep redrawing
        // until 1000 ms have passed.
        if (timeElapsed < characterStyles.length * fadeDuration) {
            // if some span is still transparent redraw
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            animating = false;
            if (endListener != null) endListener.onFadeInEnd();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        if (!animating) {
            super.setText(text, type);
            return;
        }
        // Spans go on this new copy rather than on the caller's text.
        spannableText = new SpannableString(text);

        // first, remove all AlphaCharacterStyle spans
        for (AlphaCharacterStyle characterStyle :
                spannableText.getSpans(0, spannableText.length(), AlphaCharacterStyle.class))
            spannableText.removeSpan(characterStyle);

        // then, add fresh spans
        for (int i = 0, len = spannableText.length(); i < len; i++)
            spannableText.setSpan(
                    new AlphaCharacterStyle(), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        super.setText(spannableText, BufferType.SPANNABLE);
        // The clock starts after the spanned text is installed, and the posted invalidate triggers
        // the first onDraw pass of the fade.
        start = AnimationUtils.currentAnimationTimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * onDraw reads this field on every frame, so a change also alters the timing of a fade already
     * in progress.
     */
    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public interface OnFadeInEndListener {
        void onFadeInEnd();
    }
}
