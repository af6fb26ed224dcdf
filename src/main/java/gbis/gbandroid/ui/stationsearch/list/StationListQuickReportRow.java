/*
 * Shows a strip with two report buttons and a progress panel. Clicks on the two buttons are routed
 * by view id to a QuickReportListener, and a confirm click also reveals the progress panel. The
 * owning row controls visibility through show, hide, hideWithAnimation and displayProgress: show
 * re-enables both buttons and hides progress, hide disables them, and hideWithAnimation fades out
 * first only when progress is showing. One fade-out animation is shared, and its end listener is
 * detached on every show or hide so a leftover fade cannot hide a row that was shown again in the
 * meantime.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

import unnamed.ViewClickListener;

public class StationListQuickReportRow extends FrameLayout {
	private TextView rightButton;
	private TextView wrongButton;
	private ViewGroup progressView;
	private Animation fadeOutAnimation;
	private QuickReportListener listener;

	public StationListQuickReportRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflates with attachToRoot true, so the ids looked up below are this frame's own
		// children.
		LayoutInflater.from(context).inflate(R.layout.component_stationlist_quickrow, this, true);
		setBackgroundColor(context.getResources().getColor(R.color.blue_actionbar));
		rightButton = (TextView) findViewById(R.id.stationlist_quickrow_right);
		wrongButton = (TextView) findViewById(R.id.stationlist_quickrow_wrong);
		progressView = (ViewGroup) findViewById(R.id.stationlist_quickrow_progress);
		rightButton.setOnClickListener(clickListener);
		wrongButton.setOnClickListener(clickListener);
		// Loaded once per row and reused by each hideWithAnimation call; only its listener is
		// swapped in and out.
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
	}

	public StationListQuickReportRow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StationListQuickReportRow(Context context) {
		this(context, null);
	}

	public void setQuickReportRowListener(QuickReportListener listener) {
		this.listener = listener;
	}

	/**
	 * Shared by both buttons; any other view id falls through the switch and is ignored.
	 */
	ViewClickListener clickListener = new ViewClickListener() {

		@Override
		public final void onViewClick(View view) {
			switch (view.getId()) {
			case R.id.stationlist_quickrow_right:
				handleRightClick();
				break;
			case R.id.stationlist_quickrow_wrong:
				handleWrongClick();
				break;
			}
		}
	};

	/**
	 * A confirm click notifies the listener first, then shows progress even when no listener is
	 * set; a wrong click only notifies.
	 */
	private void handleRightClick() {
		if (listener != null) {
			listener.onCorrect();
		}
		showProgress();
	}

	private void handleWrongClick() {
		if (listener != null) {
			listener.onIncorrect();
		}
	}

	public final void show() {
		clearAnimations();
		setVisibility(View.VISIBLE);
		rightButton.setEnabled(true);
		wrongButton.setEnabled(true);
		// Progress visibility is reset only here, not in hide, so a hidden row keeps its progress
		// state until it is shown again.
		progressView.setVisibility(View.GONE);
	}

	public final void hide() {
		clearAnimations();
		setVisibility(View.GONE);
		rightButton.setEnabled(false);
		wrongButton.setEnabled(false);
	}

	public final void hideWithAnimation() {
		// With no pending progress there is nothing to fade, so the row hides at once; otherwise
		// hide runs from the animation's end callback.
		if (progressView.getVisibility() != View.VISIBLE) {
			hide();
		} else {
			fadeOutAnimation.setAnimationListener(animationListener);
			startAnimation(fadeOutAnimation);
		}
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			hide();
		}
	};

	/**
	 * Lets the owning row restore the progress panel without a click, as StationListRow does when
	 * a report for the shown price is still pending.
	 */
	public final void displayProgress() {
		showProgress();
	}

	private void showProgress() {
		progressView.clearAnimation();
		progressView.setVisibility(View.VISIBLE);
	}

	private void clearAnimations() {
		fadeOutAnimation.setAnimationListener(null);
		clearAnimation();
		progressView.clearAnimation();
	}

	public interface QuickReportListener {
		void onCorrect();

		void onIncorrect();
	}
}
