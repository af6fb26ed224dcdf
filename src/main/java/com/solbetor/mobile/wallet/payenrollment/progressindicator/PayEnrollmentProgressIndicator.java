/*
 * Draws a three-step enrollment stepper in which each step has a Lottie animation view and a
 * label, with a blue bar between steps one and two and another between two and three. Steps are
 * chosen by EnrollmentState: about-you is step one, link-bank step two and ship-it step three.
 * Each step is drawn according to a StepState. Callers ask for an Animator per step or per bar and
 * decide when to start it. Label colours, backgrounds and Lottie loads are applied as soon as the
 * Animator is built, not when it runs. Lottie files load asynchronously, so a composition and its
 * progress arrive some time after the call that requested them.
 */
package com.solbetor.mobile.wallet.payenrollment.progressindicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.wallet.R;
import com.solbetor.mobile.wallet.payenrollment.EnrollmentState;

import unnamed.LottieScales;

public class PayEnrollmentProgressIndicator extends LinearLayout implements ProgressIndicatorView {

    private LottieAnimationView stepOneAnimation;
    private LottieAnimationView stepTwoAnimation;
    private LottieAnimationView stepThreeAnimation;

    private View stepOneBlueBar;
    private View stepTwoBlueBar;

    private TypeFaceTextView stepOneText;
    private TypeFaceTextView stepTwoText;
    private TypeFaceTextView stepThreeText;

    private FrameLayout stepOneBlueBarParent;
    private FrameLayout stepTwoBlueBarParent;

    private Drawable completedDrawable;

    /**
     * Pixel size of each step's animation view, passed to the scale computation for every loaded
     * composition.
     */
    private int animationViewSize;
    private int greyColor;
    private int blueColor;
    private int completedBackgroundColor;

    /**
     * Listener of the most recently built bar animator; each bar builder replaces it and detaching
     * clears it.
     */
    private BarWidthUpdater blueBarUpdater;

    /**
     * Drives a bar's layout width from an int animation; the animated value is cast to int, which
     * matches the ofInt animators built below.
     */
    private class BarWidthUpdater implements ValueAnimator.AnimatorUpdateListener {

        private View barView;

        BarWidthUpdater(View barView) {
            this.barView = barView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            barView.getLayoutParams().width = (int) animation.getAnimatedValue();
            // Changing the LayoutParams width does not re-measure the bar by itself, so a layout
            // pass is requested on every frame.
            barView.requestLayout();
        }
    }

    public PayEnrollmentProgressIndicator(Context context) {
        super(context);
        initViews();
    }

    public PayEnrollmentProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PayEnrollmentProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        blueBarUpdater = null;
        // findViewById returns null when an id is absent, so each animation view is checked before
        // its d call.
        if  (stepOneAnimation != null) {
            stepOneAnimation.d();
        }
        if (stepTwoAnimation != null) {
            stepTwoAnimation.d();
        }
        if (stepThreeAnimation != null) {
            stepThreeAnimation.d();
        }
    }

    @Override
    public Animator animateToState(EnrollmentState state, StepState stepState, boolean forward) {
        // Returns null when state is not one of the three step states handled.
        return createStepAnimation(state, stepState, forward);
    }

    @Override
    public void playCheckmark() {
        // Reloads step two's checkmark file at progress 0, its first frame; the view is not
        // started here.
        loadLottieAnimation(stepTwoAnimation, "PayProgressCheckmark.json", 0);
    }

    @Override
    public Animator createStepOneToTwoAnimator(boolean fillSecond) {
        return createStepOneBarAnimator(fillSecond);
    }

    @Override
    public Animator createStepTwoToThreeAnimator(boolean fillThird) {
        return createStepTwoBarAnimator(fillThird);
    }

    @Override
    public void setStepOneToTwoProgressBlueBarWithoutAnimation(boolean isFilled) {
        if (isFilled) {
            // MATCH_PARENT fills the bar's FrameLayout parent, which is the same end width the
            // animated fill reaches through the parent's measured width.
            stepOneBlueBar.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            stepOneBlueBar.requestLayout();
        } else {
            stepOneBlueBar.getLayoutParams().width = 0;
            stepOneBlueBar.requestLayout();
        }
    }

    @Override
    public void setStepTwoToThreeProgressBlueBarWithoutAnimation(boolean isFilled) {
        if (isFilled) {
            // LayoutParams here resolves to the LinearLayout one this class inherits, but
            // MATCH_PARENT is the shared ViewGroup constant, so the result matches step one's bar.
            stepTwoBlueBar.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            stepTwoBlueBar.requestLayout();
        } else {
            stepTwoBlueBar.getLayoutParams().width = 0;
            stepTwoBlueBar.requestLayout();
        }
    }

    private void initViews() {
        // Attaching to this view makes the stepper layout's children children of this
        // LinearLayout, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_enrollment_stepper_view, this, true);

        stepOneAnimation = findViewById(R.id.pay_enrollment_progress_indicator_step_one);
        stepTwoAnimation = findViewById(R.id.pay_enrollment_progress_indicator_step_two);
        stepThreeAnimation = findViewById(R.id.pay_enrollment_progress_indicator_step_three);

        stepOneText = findViewById(R.id.pay_enrollment_progress_indicator_step_one_text);
        stepTwoText = findViewById(R.id.pay_enrollment_progress_indicator_step_two_text);
        stepThreeText = findViewById(R.id.pay_enrollment_progress_indicator_step_three_text);

        stepOneBlueBar = findViewById(R.id.pay_enrollment_progress_indicator_step_one_progress_blue_view);
        stepTwoBlueBar = findViewById(R.id.pay_enrollment_progress_indicator_step_two_progress_blue_view);

        stepOneBlueBarParent = findViewById(R.id.stepOneBlueViewParent);
        stepTwoBlueBarParent = findViewById(R.id.stepTwoBlueViewParent);

        animationViewSize = getResources().getDimensionPixelSize(R.dimen.pay_enrollment_progress_indicator_animation_view_size);

        // This drawable becomes a step's background only in CURRENT_STATE_IS_COMPLETED; every
        // other state clears the background.
        completedDrawable = getResources().getDrawable(R.drawable.enrollment_progress_indicator_state_completed_drawable);

        greyColor = ContextCompat.getColor(getContext(), R.color.grey_secondary);
        blueColor = ContextCompat.getColor(getContext(), R.color.blue_primary);
        completedBackgroundColor = ContextCompat.getColor(getContext(), R.color.enrollment_indicator_completed_background);
    }

    private Animator createStepAnimation(EnrollmentState state, StepState stepState, boolean forward) {
        Animator animator = null;
        if (state.equals(EnrollmentState.LINK_BANK_STATE)) {
            animator = animateStep(stepTwoAnimation, stepTwoText, stepState, forward);
        } else if (state.equals(EnrollmentState.ABOUT_YOU_STATE)) {
            animator = animateStep(stepOneAnimation, stepOneText, stepState, forward);
        } else if (state.equals(EnrollmentState.SHIP_IT_STATE)) {
            animator = animateStep(stepThreeAnimation, stepThreeText, stepState, forward);
        }

        return animator;
    }

    /**
     * Sets colour, background and Lottie frame for stepState straight away, and returns what
     * remains to play. Moving forward into CURRENT_STATE_NOT_COMPLETED or STATE_COMPLETED returns
     * an animator timed to the view's duration. Every other case returns an untimed empty
     * animator. Example: forward into STATE_COMPLETED loads the checkmark at progress 0 and
     * returns the timed animator. Backward into the same state loads it at progress 1, the end
     * frame, and returns the empty one.
     */
    private Animator animateStep(LottieAnimationView animation, final TypeFaceTextView stepText, StepState stepState, boolean forward) {
        if (stepState.equals(StepState.DISABLED_STATE)) {
            animation.setBackground(null);
            // Disabled steps show the circle-appear file from its first frame in grey.
            loadLottieAnimation(animation, "PayProgressCircleAppear.json", 0);
            stepText.setTextColor(greyColor);
            return getEmptyAnimator();
        } else if (stepState.equals(StepState.CURRENT_STATE_NOT_COMPLETED)) {
            animation.setBackground(null);
            stepText.setTextColor(blueColor);
            if (forward) {
                // Forward into a current step loads no file, so the view keeps whatever
                // composition it already holds.
                return createDurationAnimator(animation);
            } else {
                loadLottieAnimation(animation, "PayProgressCheckmark.json", 0);
                return getEmptyAnimator();
            }
        } else if (stepState.equals(StepState.STATE_COMPLETED)) {
            stepText.setTextColor(greyColor);
            animation.setBackground(null);
            if (forward) {
                loadLottieAnimation(animation, "PayProgressCheckmark.json", 0);
                return createDurationAnimator(animation);
            } else {
                loadLottieAnimation(animation, "PayProgressCheckmark.json", 1);
                return getEmptyAnimator();
            }
        } else if (stepState.equals(StepState.CURRENT_STATE_IS_COMPLETED)) {
            stepText.setTextColor(blueColor);
            // A current step that is already completed jumps to the checkmark's end frame and also
            // gets the completed background.
            loadLottieAnimation(animation, "PayProgressCheckmark.json", 1);
            animation.setBackground(completedDrawable);
            return getEmptyAnimator();
        }

        return getEmptyAnimator();
    }

    private Animator getEmptyAnimator() {
        // Gives callers a non-null Animator to combine and start even when nothing moves; it has
        // ValueAnimator's default duration and no listener.
        return ValueAnimator.ofFloat(0, 100);
    }

    private Animator createDurationAnimator(final LottieAnimationView animationView) {
        ValueAnimator valueAnimator;
        valueAnimator = ValueAnimator.ofFloat(0, 100);
        // The duration is read at build time from whatever composition the view holds then.
        valueAnimator.setDuration(animationView.getDuration());
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view's b call runs when the caller starts this animator, not when it is
                // built; the other three callbacks do nothing.
                animationView.b();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimator;
    }

    /**
     * Width runs from 0 to the parent's current width when filling, or from that width back to 0
     * when emptying, over 500 ms with easing at both ends. Example: a parent 240 px wide yields
     * ints from 0 to 240. The width is read now, so a parent not yet laid out gives 0 and the bar
     * does not move.
     */
    private ValueAnimator createStepOneBarAnimator(boolean fillSecond) {
        ValueAnimator widthAnimator;
        if (fillSecond) {
            widthAnimator = ValueAnimator.ofInt(0, stepOneBlueBarParent.getWidth());
        } else {
            widthAnimator = ValueAnimator.ofInt(stepOneBlueBarParent.getWidth(), 0);
        }

        widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimator.setDuration(500L);

        // Overwrites the field; an earlier animator keeps its own listener instance.
        blueBarUpdater = new BarWidthUpdater(stepOneBlueBar);
        widthAnimator.addUpdateListener(blueBarUpdater);

        return widthAnimator;
    }

    /**
     * Same as the step-one builder, but for the bar between steps two and three.
     */
    private ValueAnimator createStepTwoBarAnimator(boolean fillThird) {
        ValueAnimator widthAnimator;
        if (fillThird) {
            widthAnimator = ValueAnimator.ofInt(0, stepTwoBlueBarParent.getWidth());
        } else {
            widthAnimator = ValueAnimator.ofInt(stepTwoBlueBarParent.getWidth(), 0);
        }

        widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimator.setDuration(500L);

        blueBarUpdater = new BarWidthUpdater(stepTwoBlueBar);
        widthAnimator.addUpdateListener(blueBarUpdater);

        return widthAnimator;
    }

    private void loadLottieAnimation(final LottieAnimationView view, final String fileName, final float progress) {
        // The callback runs once the asset is parsed, so composition, scale and progress are
        // applied after this method returns.
        LottieComposition.Factory.fromAssetFileName(getContext(), fileName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                view.setComposition(composition);
                view.setScale(LottieScales.computeScale(fileName, getContext(), animationViewSize));
                // Renders the view into a hardware layer.
                view.setLayerType(LAYER_TYPE_HARDWARE, null);
                // Progress is set after the composition because it is a fraction of it: 0 is the
                // first frame and 1 the last.
                view.setProgress(progress);
            }
        });
    }

    /**
     * DISABLED_STATE is grey with the circle file. STATE_COMPLETED is a grey past step with the
     * checkmark. The two CURRENT values are blue and differ in whether the checkmark sits at its
     * end frame with the completed background.
     */
    enum StepState {
        DISABLED_STATE,

        CURRENT_STATE_NOT_COMPLETED,

        STATE_COMPLETED,

        CURRENT_STATE_IS_COMPLETED
    }
}
