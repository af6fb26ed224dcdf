/*
 * Progress bar view that animates a coloured bar's width and a percentage label together. Callers
 * set the progress and colour, then call startAnimations, which reads both; without
 * setProgressColor the colour stays 0, which is fully transparent. Both animations are built once
 * in init and reused, with each start pushing the current progress into them through setFraction
 * and setTarget.
 */
package gbis.gbandroid.ui.profile.awards;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

public class AwardProgressBar extends RelativeLayout {
	
	private TextView progressText;
	private View progressView;
	
	private WidthAnimation widthAnimation;
	private PercentageAnimation percentageAnimation;
	
	/**
	 * Treated as a fraction of the full bar: 0.42 gives a bar 42% of this view's width and the
	 * text "42%".
	 */
	private double progress;
	private int progressColor;
	
	public AwardProgressBar(Context context) {
		super(context);
		init();
	}
	
	public AwardProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.component_award_progress_bar, this);
		this.progressText = (TextView) findViewById(R.id.component_award_progress_bar_text);
		this.progressView = findViewById(R.id.component_award_progress);
		createAnimations();
		
		setBackgroundColor(Color.BLACK);
	}
	
	private void createAnimations() {
		// The bar has not been laid out yet, so the start width this records is normally 0.
		this.widthAnimation = new WidthAnimation(progressView, this);
		this.percentageAnimation = new PercentageAnimation(progressText);
	}
	
	public final void startAnimations() {
		fadeBackground();
		animateProgressBar();
		animateProgressText();
	}
	
	private void fadeBackground() {
		setBackgroundColor(progressColor);
		// 153 out of 255 leaves the background at 60% opacity behind the solid bar.
		getBackground().setAlpha(153);
	}
	
	private void animateProgressBar() {
		progressView.setBackgroundColor(progressColor);
		widthAnimation.setFraction(getProgress());
		animateView(progressView, widthAnimation);
		
	}
	
	private void animateProgressText() {
		percentageAnimation.setTarget(getProgressPercentage());
		animateView(progressText, percentageAnimation);
	}
	
	private void animateView(final View view, Animation animation) {
		final double progress = getProgress();
		long duration;
		// Larger progress gets a longer run: 0.3 takes 1500 ms, and exactly 0.05 falls through to
		// 500 ms.
		if (progress > 0.5) {
			duration = 2000;
		} else if (progress > 0.05) {
			duration = 1500;
		} else {
			duration = 500;
		}
		animation.setDuration(duration);
		
		view.startAnimation(animation);
	}
	
	public final void clearAnimations() {
		progressView.clearAnimation();
		progressText.clearAnimation();
	}
	
	private int getProgressPercentage() {
		// The cast truncates, so 0.999 shows as 99.
		return (int)(progress * 100.0);
	}
	
	private double getProgress() {
		return progress;
	}
	
	public void setProgress(double value) {
		this.progress = value;
	}
	
	public void setProgressColor(String color) {
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse.
		this.progressColor = Color.parseColor(color);
	}
	
/**
 * Animates the view's width from its starting width to a fraction of the
 * parent's width.
 */
	
	public final class WidthAnimation extends Animation {
	    
		private View view;
		
		/**
		 * Zero means not read yet, so a parent that is still zero wide is read again on every
		 * frame.
		 */
		private int parentWidth = 0;
		private final int startWidth;
	    private double fraction;
	    private AwardProgressBar parent;
	    
	    public WidthAnimation(View view, AwardProgressBar parent) {
	        this.view = view;
	        this.parent = parent;
	        this.startWidth = view.getWidth();
	    }
	    
	    public final void setFraction(double fraction) {
	    	this.fraction = fraction;
	    }

	    @Override
	    protected final void applyTransformation(float interpolatedTime, Transformation t) {
	        final double width = computeWidth();
	        // Linear from the start width to the target: with start 0, a 400 px parent, fraction
	        // 0.5 and time 0.5, the width is 100.
	        final int newWidth = (int)(startWidth + (width - startWidth) * interpolatedTime);
	        view.getLayoutParams().width = newWidth;
	        view.requestLayout();
	    }

	    @Override
	    public final boolean willChangeBounds() {
	        // Tells the framework that this animation changes the view's layout bounds.
	        return true;
	    }
	    
	    private double computeWidth() {
	    	final int parentWidth = getParentWidth();
	    	return parentWidth * fraction;
	    }
	    
	    private int getParentWidth() {
	    	if (parentWidth == 0) {
	    		parentWidth = parent.getWidth();
	    	}
	    	
	    	return parentWidth;
	    }
	}
	
/**
 * Animates a percentage value shown in a TextView up to the target value.
 */
	
	public final class PercentageAnimation extends Animation
	{
	   
	/**
	 * Never changed, so the label always counts up from 0%.
	 */
	private int startValue = 0;
	private int target;
	private TextView textView;
	
	
	public PercentageAnimation(TextView textView) {
		this.textView = textView;
	}
	
	public final void setTarget(int target) {
		this.target = target;
	}

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
    	final int value = interpolate(interpolatedTime);
        final String stringValue = formatPercent(value);
        textView.setText(stringValue);
    }
	
	private int interpolate(float interpolatedTime) {
		return (int) (startValue + (target - startValue) * interpolatedTime);
	}
	
	private String formatPercent(int percent) {
		return percent + "%";
	}
	}
}
