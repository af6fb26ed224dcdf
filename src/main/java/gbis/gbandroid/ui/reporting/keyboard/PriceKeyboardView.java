/*
 * A price-entry keyboard that slides in beneath a GbScrollView and types into the input field of a
 * selected ReportingRow. attach must run first: it loads the keyboard and installs the key
 * listener. It also adds a placeholder view to the scroll content that takes the keyboard's height
 * while shown, so the last rows can scroll clear of it. showForRow and hide post tasks that switch
 * visibilityState between View.VISIBLE and HIDDEN and animate or move the view into place, and a
 * delayed task scrolls the row above the keyboard. Key codes become KeyEvents dispatched to the
 * row's EditText.
 */
package gbis.gbandroid.ui.reporting.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.reporting.GbScrollView;
import gbis.gbandroid.ui.reporting.ReportingActivity;
import gbis.gbandroid.ui.reporting.ReportingRow;

import unnamed.AdImageUrls;
import unnamed.DensityUtils;

public class PriceKeyboardView extends GbKeyboardView {
	
	public interface PriceKeyboardListener {
		
		void onHidden();
		void onRowRequested(ReportingRow row);
	}

	private static final int HIDDEN = 1;
	
    private ReportingRow row;
    private ScrollView scrollView;
    private PriceKeyboardView.PriceKeyboardListener listener;
	private Animation slideDownAnimation;
	private Animation slideUpAnimation;
	private View placeholder;
	private int screenHeight;
	private int scrollOffset;
	private ReportingActivity.AnimationLock animationLock;
	/**
	 * Either HIDDEN or View.VISIBLE; the view starts hidden.
	 */
	private int visibilityState = HIDDEN;
	private boolean layoutDone = false;
	
	public PriceKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PriceKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void attach(Context context, GbScrollView scrollView) {
		
		setKeyboard(new GbKeyboard(context));
		setOnKeyboardActionListener(keyListener);
		setupScrollView(scrollView);
		
		// Placeholder view that gets the keyboard's height while the keyboard is visible
		placeholder = new View(context);
		
		placeholder.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		
		placeholder.setVisibility(View.GONE);
		
		// The placeholder is appended to the scroll view's first child, which must be a ViewGroup.
		ViewGroup root = (ViewGroup) scrollView.getChildAt(0);
		root.addView(placeholder);
		screenHeight = AdImageUrls.getDisplayMetrics(context).heightPixels;
		scrollOffset = (int) DensityUtils.dpToPx(context, 7f);
		slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.keyboard_slideup);
		slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.keyboard_slidedown);	
	}
	
	public void setPriceKeyboardListener(PriceKeyboardView.PriceKeyboardListener listener) {
		this.listener = listener;
	}
	
	public void setAnimationLock(ReportingActivity.AnimationLock lock) {
		this.animationLock = lock;
	}
	
	public final void showForRow(ReportingRow row) {
		
		if (row != null) {
			this.row = row;
			showKeyboard();
			
			placeholder.setVisibility(View.VISIBLE);
			// Scroll to the row after a short delay
			postDelayed(scrollToRowTask, 200L);
		} 
	}
	
	private void showKeyboard() {
		post(showKeyboardTask);
	}
	
	public final void hide() {
		post(hideKeyboardTask);
	}
	
	public final boolean isKeyboardShown() {
		return visibilityState == View.VISIBLE;
	}
	
	/**
	 * While shown, the off-screen translation is cleared as the animation starts, so the view ends
	 * at its resting place.
	 */
	@Override
	protected void onAnimationStart() {
		
		super.onAnimationStart();
		
		if (visibilityState != HIDDEN) {
			setTranslationY(0.0f);	
		}
	}
	
	/**
	 * After the hide animation the view is moved down by its own height to keep it off screen.
	 */
	@Override
	protected void onAnimationEnd() {
		
		super.onAnimationEnd();
		
		if (visibilityState == HIDDEN) {
			setTranslationY(getMeasuredHeight());
		}
	}
	
	/**
	 * Positive when the row's bottom plus the 7 dp margin lies below the area left above the
	 * keyboard. E.g. with a 1920 px screen, a 600 px keyboard, the row top at 1400, a row height
	 * of 100 and a margin of 14: 1400 + 100 - 1320 + 14 = 194.
	 */
	private int computeScrollTarget() {

		int[] position = new int[2];
		row.getLocationInWindow(position);

		return position[1] + row.getMeasuredHeight() - (screenHeight -
				getMeasuredHeight()) + scrollOffset;
	}
	
	private Runnable showKeyboardTask = new Runnable() {

		@Override
		public void run() {
			if (visibilityState != View.VISIBLE) {
				visibilityState = View.VISIBLE;
				
				setVisibility(View.VISIBLE);
				// With an unlocked animation lock the view moves into place at once; with no lock
				// or a locked one it slides up.
				if (animationLock != null && !animationLock.isLocked()) {
					setTranslationY(0.0f);
				} else {
					clearAnimation();
					startAnimation(slideUpAnimation);
				}
				
				if (listener != null) {
				}
			}
		}
	};
	
	private Runnable hideKeyboardTask = new Runnable() {
		
		@Override
		public void run() {
			
			if (visibilityState != HIDDEN) {
				placeholder.setVisibility(View.GONE);
				visibilityState = HIDDEN;
				
				if (animationLock != null && !animationLock.isLocked()) {
					setVisibility(View.GONE);
				} else {
					clearAnimation();
					startAnimation(slideDownAnimation);
				}
				
				if (listener != null) {
					listener.onHidden();
				}
			}
		}
	};
	
	private Runnable scrollToRowTask = new Runnable() {
		
		@Override
		public void run() {
			if (row != null) {

				int scrollTarget = computeScrollTarget();

				if (scrollTarget > 0) {
					// The scroll amount comes from layout positions: the parent's top plus the
					// row's bottom, less the scroll view height left above the keyboard, plus the
					// margin. animationLock must be set, since it is read without a null check.
					scrollTarget = ((View)row.getParent()).getTop() + row.getBottom() -
							(scrollView.getMeasuredHeight() - getMeasuredHeight()) + scrollOffset;
					
					if (animationLock.isLocked()) {
						scrollView.smoothScrollTo(0, scrollTarget);
					} else {
						scrollView.scrollTo(0, scrollTarget);
					}
				}
			}	
		}
	};
	
	private GbKeyboardView.OnKeyboardActionListener keyListener = 
			new GbKeyboardView.OnKeyboardActionListener() {
		
		@Override
		public void onPress() {
			performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
		}

		@Override
		public void onKey(int primaryCode) {
			// -3 moves to the next field and -2 asks the listener for the row; -999 and -1 are
			// dropped, and every other code is typed into the row.
			switch (primaryCode) {  
        		case -999:
        			break;
	        	case -3:
	        		moveToNextField();
	        		break;     	
        		case -2: 
        			requestRow();
	        		break;
	        	case -1:
	        		break;
	        	default:
	        		sendKey(primaryCode);
        	}
		}
	};
	
	private void requestRow() {
		if (listener != null) {
			listener.onRowRequested(row);
		}
	}
	
	private void moveToNextField() {
		// Needs showForRow to have set a row.
		row.selectNextField();
	}
	
	private void sendKey(int primaryCode) {
		if (row != null) {
			// Only a key-down event is dispatched, using the code as the key code.
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, primaryCode);
			event.dispatch(row.getInputField().getEditText(), null, null);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		super.onLayout(changed, left, top, right, bottom);
		
		// Runs on the first layout only: it pushes the view down by its own height and sizes the
		// placeholder to match, so later height changes are not picked up.
		if (!layoutDone) {
			layoutDone = true;
			// Set translation to height of view
			setTranslationY(getMeasuredHeight());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) placeholder.getLayoutParams();
			params.height = getMeasuredHeight();
			placeholder.setLayoutParams(params);
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes posted tasks so none of them runs after detach.
		removeCallbacks(showKeyboardTask);
		removeCallbacks(hideKeyboardTask);
		removeCallbacks(scrollToRowTask);
	}
	
	private void setupScrollView(GbScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
