package gbis.gbandroid.ui.home.button;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;

import unnamed.DimensionUtils;

/**
 * Runs after the home button finishes. It grows a white line, then drives the car image across the
 * screen and fades the whole view out. It notifies OffScreenListener when the car's translation
 * ends.
 */
public class CarDrivingOffScreenView extends FrameLayout implements GrowingLineView.GrowthListener {

    private ValueAnimator translationAnimator;
    private ValueAnimator alphaAnimator;
    private OffScreenListener listener;

    @BindView(R.id.bigCarImageView)
    public ImageView bigCarImageView;
    @BindView(R.id.whiteLineView)
    public GrowingLineView whiteLineView;

    public interface OffScreenListener {

        /**
         * Fired when the car has completed it's off screen animation.
         */
        void onDrivenOff();

    }

    public CarDrivingOffScreenView(Context context) {
        this(context, null);
    }

    public CarDrivingOffScreenView(Context context, AttributeSet attrs) {
        // Uses the style attribute from attrs, or 0 when the view is created without attributes.
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public CarDrivingOffScreenView(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.component_home_car_drive_off, this, true);

        // Must follow the inflate, because the bound views are children of the inflated layout.
        ButterKnife.bind(this);

        // Registering here means the car only starts moving once the white line has finished
        // growing.
        whiteLineView.setListener(this);
    }

    /**
     * Begins growing the white line at the horizontal center of the screen.
     */
    public void startAnimation() {
        // Restores full opacity, since an earlier run leaves this view faded to 0 by fadeOut.
        setAlpha(1f);
        whiteLineView.startGrowAnimation();
    }

    /**
     * Begins animating the big car off screen.
     */
    @Override
    public void onGrowthEnd() {
        setAlpha(1f);
        startTranslation();
    }

    /**
     * Starts the driving off screen animation.
     */
    private void startTranslation() {
        final float screenWidth = DimensionUtils.getScreenWidth(getContext());

        /**
         * Set a listener when the translation reaches the halfway point on the
         * screen, this allows us to begin fading the car out while it is still
         * animating.
        */
        final float halfway = screenWidth / 2;

        // Translate from the half-way offscreen position to the end of the screen.
        translationAnimator = ValueAnimator.ofFloat(
            DimensionUtils.dpToPx(-90, getContext()),
            screenWidth
        );

        translationAnimator.setDuration(650);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // Kept per animator so fadeOut starts once per translation, even though updates keep
            // arriving past the halfway point.
            private boolean hasTriggered = false;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float currentValue = (Float) valueAnimator.getAnimatedValue();
                bigCarImageView.setTranslationX(currentValue);

                if ((!hasTriggered) && (currentValue >= halfway)) {
                    hasTriggered = true;

                    fadeOut();
                }

                invalidate();
            }
        });
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // No-op
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Fires when the translation ends, not when the fade ends; the fade can finish
                // earlier.
                if (listener != null) {
                    listener.onDrivenOff();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // No-op
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // No-op
            }
        });
        translationAnimator.start();
    }

    /**
     * Begins fading the car out of the screen.
     */
    private void fadeOut() {
        alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        alphaAnimator.setDuration(216);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float currentValue = (Float) valueAnimator.getAnimatedValue();
                setAlpha(currentValue);
            }
        });
        alphaAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Listeners are removed before end(), so ending here neither fires onDrivenOff nor starts
        // a fade.
        if (translationAnimator != null) {
            translationAnimator.removeAllUpdateListeners();
            translationAnimator.removeAllListeners();
            // The listener is dropped on detach, so setListener must be called again if the view
            // is attached again.
            listener = null;
            translationAnimator.end();
            translationAnimator = null;
        }

        if (alphaAnimator != null) {
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.removeAllListeners();
            listener = null;
            alphaAnimator.end();
            alphaAnimator = null;
        }
    }

    /**
     * Sets the listener which is called back for off screen events.
     *
     * @param listener the class to receive callbacks.
     */
    public void setListener(OffScreenListener listener) {
        this.listener = listener;
    }
}
