/*
 * Animates a progress fraction from 0 to 1 as a filling bar and a percentage label that counts up.
 * An XML attribute picks one of two modes: full mode tints the background and grows a coloured
 * bar's width while the text counts; completed mode hides the bar, counts and pulses the text in
 * the progress colour and, when the count hits 100, cross-fades the text into a completed image.
 * Callers set the progress and the colour, then call start; the finished listener is called when
 * the animations end, and stop clears the bar and text animations.
 */
package gbis.gbandroid.ui.shared;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

import unnamed.AppResources;
import com.solbetor.mobile.common.utils.ViewUtils;

public class GbProgressBar extends RelativeLayout {
    /**
     * MODE_FULL and MODE_COMPLETED are the values of the styled attribute read in initView.
     */
    private static final int MODE_FULL = 0;
    private static final int MODE_COMPLETED = 1;
    private int mode;
    private TextView progressText;
    private View progressView;
    private ImageView completedView;
    private WidthAnimation widthAnimation;
    private PercentTextAnimation percentAnimation;
    /**
     * Stored as a fraction; the percentage shown is this value times 100, truncated.
     */
    private double progress;
    private int progressColor;
    private OnAnimationsFinishedListener finishedListener;

    public GbProgressBar(Context context) {
        super(context);

        initView(context, null);
    }

    public GbProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attris) {
        // Inflates into this view, so the children looked up below belong to it.
        LayoutInflater.from(getContext()).inflate(R.layout.component_award_progress_bar, this);
        progressText = (TextView) findViewById(R.id.component_award_progress_bar_text);
        progressView = findViewById(R.id.component_award_progress);
        completedView = (ImageView) findViewById(R.id.component_award_progress_bar_completed);

        // Index 0 of the styleable is the mode, with 0, which is full mode, as the default.
        final TypedArray attrs = context.getTheme().obtainStyledAttributes(attris, AppResources.Styleables.GbProgressBar, 0, 0);

        try {
            //Read the attribute, with default value being 0
            mode = attrs.getInt(0, 0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading fails.
            attrs.recycle();
        }

        // A mode value other than 0 or 1 matches neither case and changes neither visibility nor
        // background.
        switch (mode) {
            case MODE_COMPLETED:
                progressView.setVisibility(View.GONE);
                // Colour 0 is fully transparent, so completed mode has no backdrop.
                setBackgroundColor(0);
                break;
            case MODE_FULL:
                progressView.setVisibility(View.VISIBLE);
                setBackgroundColor(Color.BLACK);
                break;
        }

        // Must come after the views are found, because both animations keep references to them.
        setupAnimations();
    }

    private void setupAnimations() {
        // The width animation captures progressView's width as it is at this moment as its start
        // width.
        widthAnimation = new WidthAnimation(progressView, this);
        percentAnimation = new PercentTextAnimation(progressText);

        percentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // When the count ends, completed mode goes on to the cross-fade, while full mode
                // tells the listener straight away.
                switch (mode) {
                    case MODE_COMPLETED:
                        playCompletionAnimation();
                        break;
                    case MODE_FULL:
                        notifyFinished();
                        break;
                }
            }
        });
    }

    /**
     * Only when the count reaches exactly 100 does the fade run; below that, completed mode never
     * reaches notifyFinished. For example, progress 0.999 gives 99, so nothing fades.
     */
    private void playCompletionAnimation() {
        final int percent = getProgressPercentage();

        if (percent == 100) {
            final Animation fadeInAnimation = createFadeInAnimation();
            final Animation fadeOutAnimation = createFadeOutAnimation();

            // Both fades last 1000 ms and start together, so the text and the image swap in one
            // cross-fade.
            progressText.startAnimation(fadeOutAnimation);
            completedView.startAnimation(fadeInAnimation);
        }
    }

    private Animation createFadeInAnimation() {
        final Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // In completed mode the listener is called here, after the image has fully
                // appeared.
                notifyFinished();
            }
        });

        return fadeInAnimation;
    }

    private Animation createFadeOutAnimation() {
        final Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                // The image is made visible as the fade-out begins, so the fade-in started next to
                // it can be seen.
                completedView.setVisibility(VISIBLE);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Removing the text at the end keeps it from reappearing once the alpha animation
                // is over.
                progressText.setVisibility(GONE);
            }
        });

        return fadeOutAnimation;
    }

    private static Animation createPulseAnimation(long duration) {
        // Scales from 80% to full size around the horizontal centre and a point 45% of the way
        // down.
        final ScaleAnimation pulseAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.45f);

        pulseAnimation.setDuration(250);
        // One pulse is 250 ms, so the repeat count spans the given duration: 2000 ms gives 8
        // repeats, 500 ms gives 2; REVERSE makes it shrink and grow in turn.
        pulseAnimation.setRepeatCount((int) (duration / 250));
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setInterpolator(new AccelerateInterpolator());

        return pulseAnimation;
    }

    /**
     * MODE_FULL has no break, so it falls through and also runs the text animation; completed mode
     * runs only the text animation.
     */
    public final void start() {
        switch (mode) {
            case MODE_FULL:
                applyBackground();
                startFillAnimation();
            case MODE_COMPLETED:
                startTextAnimation();
                break;
        }
    }

    private void applyBackground() {
        setBackgroundColor(progressColor);
        // Alpha 153 out of 255 gives the tinted background about 60% opacity.
        getBackground().setAlpha(153);
    }

    private void startFillAnimation() {
        progressView.setBackgroundColor(progressColor);
        // Copies the current progress into the animation before each run, so a setProgress call
        // made before start is taken into account.
        widthAnimation.setProgressValue(getProgress());
        setAnimationDuration(widthAnimation);
        progressView.startAnimation(widthAnimation);
    }

    private void startTextAnimation() {
        final int percentage = getProgressPercentage();

        // A percentage of 0 starts no count, so no count end follows and the listener is not
        // called from it.
        if (percentage > 0) {
            percentAnimation.setValue(percentage);
            setAnimationDuration(percentAnimation);

            // false lets each child keep its own interpolator instead of sharing the set's.
            final AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(percentAnimation);

            if (mode == MODE_COMPLETED) {
                // The pulse gets the count's duration, so the pulsing lasts as long as the number
                // climbs.
                animationSet.addAnimation(createPulseAnimation(percentAnimation.getDuration()));
            }

            progressText.startAnimation(animationSet);
        }

        if (mode == MODE_COMPLETED) {
            // Only completed mode recolours the text; in full mode the colour goes to the bar and
            // background.
            progressText.setTextColor(progressColor);
        }
    }

    private void setAnimationDuration(Animation animation) {
        final double progress = getProgress();

        // Larger progress runs longer: 0.6 takes 2000 ms, 0.3 takes 1500 ms, and 0.05 or less
        // takes 500 ms.
        animation.setDuration((progress > 0.50d ? 2000 : progress > 0.05d ? 1500 : 500));
    }

    private void notifyFinished() {
        if (finishedListener != null) {
            finishedListener.onAnimationsFinished();
        }
    }

    public final void stop() {
        progressView.clearAnimation();
        progressText.clearAnimation();
    }

    private int getProgressPercentage() {
        // Truncates rather than rounds: 0.756 gives 75.
        return (int) (progress * 100.0d);
    }

    private double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setProgressColor(String color) {
        // The string form is parsed by ViewUtils; the int form below stores the colour as given.
        this.progressColor = ViewUtils.parseColor(color);
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    public void setOnAnimationsFinished(OnAnimationsFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    /**
     * Animates the view's layout width from its captured start width to the bar's width times the
     * progress.
     */
    public final class WidthAnimation extends Animation {
        private final int startWidth;
        private double progress;
        private View view;
        private int cachedWidth = 0;
        private GbProgressBar progressBar;

        public WidthAnimation(View inView, GbProgressBar progressBar) {
            super();

            view = inView;
            this.progressBar = progressBar;

            startWidth = this.view.getWidth();
        }

        public final void setProgressValue(double progress) {
            this.progress = progress;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            final double targetValue = computeTargetWidth();

            // Linear blend by interpolated time: start 0, bar 400 px, progress 0.5 and time 0.5
            // give 0 + (200 - 0) * 0.5 = 100 px.
            final int width = (int) (startWidth + (targetValue - startWidth) * interpolatedTime);

            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;

            // Changing the layout params alone does not remeasure, so a layout pass is requested
            // on every frame.
            view.requestLayout();
        }

        private double computeTargetWidth() {
            return getParentWidth() * progress;
        }

        private int getParentWidth() {
            // Read the bar's width until a non-zero value has been cached
            if (cachedWidth == 0) {
                cachedWidth = progressBar.getWidth();
            }

            return cachedWidth;
        }

        @Override
        public final boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Counts the text from startValue, which is always 0, up to the target percentage, writing the
     * number followed by a percent sign.
     */
    public final class PercentTextAnimation extends Animation {
        private int value;
        private int startValue = 0;
        private TextView textView;

        public PercentTextAnimation(TextView textView) {
            this.textView = textView;
        }

        public final void setValue(int value) {
            this.value = value;
        }

        private static String formatPercent(int percentage) {
            return percentage + "%";
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
            final int transformed = interpolateValue(interpolatedTime);

            final String transformedString = formatPercent(transformed);

            textView.setText(transformedString);
        }

        private int interpolateValue(float interpolatedTime) {
            // Truncated linear step: target 75 at time 0.4 gives 30, shown as 30%.
            return (int) (startValue + (value - startValue) * interpolatedTime);
        }
    }

    /**
     * Called from notifyFinished once the mode's last animation ends.
     */
    public interface OnAnimationsFinishedListener {
        void onAnimationsFinished();
    }
}
