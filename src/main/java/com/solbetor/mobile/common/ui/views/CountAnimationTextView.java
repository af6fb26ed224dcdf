/*
 * TextView that counts from one integer to another with a single ValueAnimator and writes each
 * frame's value as its text, through a DecimalFormat when one is set. The animator is built once
 * in the constructor and reused by animateCount. Its start and end listeners keep the animating
 * flag, which makes animateCount ignore calls while a run is active. The chainable setters change
 * the shared animator or format and take effect for the next frames or run. Detaching from the
 * window cancels a run, and onDestroy removes the listeners.
 */
package com.solbetor.mobile.common.ui.views;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Destroyable;

import java.text.DecimalFormat;

public class CountAnimationTextView extends AppCompatTextView implements Destroyable {
    private ValueAnimator animator;
    private DecimalFormat decimalFormat;
    /**
     * ValueAnimator calls onAnimationEnd after a cancel too, so this flag is also cleared when a
     * run is cancelled.
     */
    private boolean animating = false;
    private AnimationCallbacks callbacks;

    public interface AnimationCallbacks {
        void onCountAnimationStart(Object value);
        void onCountAnimationEnd(Object value);
    }

    public CountAnimationTextView(Context context) {
        this(context, null);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAnimator();
    }

    private void setupAnimator() {
        animator = new ValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is an Integer because the animator is given int values.
                updateText(animation.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (callbacks == null) {
                    return;
                }
                callbacks.onCountAnimationStart(animator.getAnimatedValue());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (callbacks == null) {
                    return;
                }
                callbacks.onCountAnimationEnd(animator.getAnimatedValue());
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        // One second unless setDuration changes it.
        animator.setDuration(1000);
    }

    private void updateText(Object animatedValue) {
        // Without a format, 1500 shows as "1500". With new DecimalFormat("#,###") it shows as
        // "1,500".
        super.setText(this.decimalFormat == null
            ? String.valueOf(animatedValue)
            : decimalFormat.format(animatedValue));
    }

    public void animateCount(int current, int upper) {
        // A call made while a run is active is dropped, not queued.
        if (animating) {
            return;
        }
        // The start value is written right away, so the text is correct even during a start delay.
        updateText(current);
        // The range may also go down: animateCount(500, 0) counts from 500 to 0.
        animator.setIntValues(current, upper);
        animator.start();
    }

    public CountAnimationTextView setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public CountAnimationTextView setStartDelay(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    public CountAnimationTextView setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
        return this;
    }

    @Override
    public void onDestroy() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            callbacks = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling ends the run and, through onAnimationEnd, clears animating, so a later
            // animateCount is accepted.
            animator.cancel();
        }
    }

    public CountAnimationTextView setAnimationInterpolator(TimeInterpolator timeInterpolator) {
        animator.setInterpolator(timeInterpolator);
        return this;
    }

}
