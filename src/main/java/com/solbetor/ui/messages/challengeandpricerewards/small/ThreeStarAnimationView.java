/*
 * A view that inflates a three-star layout and at once plays a pop-in animation, in which each
 * star fades and scales from 0 to 1. The animation starts from the constructor, so it runs as soon
 * as the view is created, whether or not it is attached. Stars appear left, then right, then
 * center, each over 150 ms, after a 250 ms delay for the whole set. onDestroy clears the star
 * images and cancels every animator, so hosts should call it when the view goes away.
 */
package com.solbetor.ui.messages.challengeandpricerewards.small;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.Destroyable;
import com.solbetor.mobile.common.utils.AnimationUtils2;
import com.solbetor.ui.LayoutIds;
import com.solbetor.ui.ViewIds;

public class ThreeStarAnimationView extends RelativeLayout implements Destroyable {

    /**
     * The update listeners write into these views on every animation frame.
     */
    private ImageView leftStar;
    private ImageView centerStar;
    private ImageView rightStar;

    private ValueAnimator leftStarAnimator;
    private ValueAnimator centerStarAnimator;
    private ValueAnimator rightStarAnimator;
    private AnimatorSet starAnimatorSet;

    public ThreeStarAnimationView(Context context) {
        super(context);
        initViews();
    }

    public ThreeStarAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ThreeStarAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.threeStarAnimation, this);
        leftStar = (ImageView) findViewById(ViewIds.leftStar);
        centerStar = (ImageView) findViewById(ViewIds.centerStar);
        rightStar = (ImageView) findViewById(ViewIds.rightStar);
        // Starting here rather than on attach means the 250 ms delay counts from construction.
        startAnimations();
    }

    private void startAnimations() {
        // The animated value serves as both alpha and scale, so a value of 0.5 shows the star half
        // opaque at half its size.
        leftStarAnimator = ValueAnimator.ofFloat(0, 1);
        leftStarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                leftStar.setAlpha(animatedValue);
                leftStar.setScaleX(animatedValue);
                leftStar.setScaleY(animatedValue);
            }
        });
        leftStarAnimator.setDuration(150);
        leftStarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        centerStarAnimator = ValueAnimator.ofFloat(0, 1);
        centerStarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                centerStar.setAlpha(animatedValue);
                centerStar.setScaleX(animatedValue);
                centerStar.setScaleY(animatedValue);
            }
        });
        centerStarAnimator.setDuration(150);
        centerStarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        rightStarAnimator = ValueAnimator.ofFloat(0, 1);
        rightStarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                rightStar.setAlpha(animatedValue);
                rightStar.setScaleX(animatedValue);
                rightStar.setScaleY(animatedValue);
            }
        });
        rightStarAnimator.setDuration(150);
        rightStarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // The chain is left before right and right before center, so the whole run takes 250 + 3 ×
        // 150 = 700 ms and the center star appears last.
        starAnimatorSet = new AnimatorSet();
        starAnimatorSet.play(leftStarAnimator).before(rightStarAnimator);
        starAnimatorSet.play(rightStarAnimator).before(centerStarAnimator);
        // The delay applies once to the whole set, not to each star.
        starAnimatorSet.setStartDelay(250);
        starAnimatorSet.start();
    }

    @Override
    public void onDestroy() {
        // Drops the star drawables, then cancels each animator and the set so that no listener
        // keeps updating the stars.
        leftStar.setImageDrawable(null);
        centerStar.setImageDrawable(null);
        rightStar.setImageDrawable(null);
        AnimationUtils2.cancelAnimator(leftStarAnimator);
        AnimationUtils2.cancelAnimator(centerStarAnimator);
        AnimationUtils2.cancelAnimator(rightStarAnimator);
        AnimationUtils2.cancelAnimatorSet(starAnimatorSet);
    }
}
