/*
 * Slide-up container that inflates the price keyboard layout into itself and shows or hides it
 * with animations. The closed flag is the shared state: open, close and toggle all read it, so a
 * repeated open or close call does nothing, and each transition flips the flag after starting its
 * animation. Opening first dismisses the system soft keyboard so the two do not overlap on screen.
 * Closing hides the view and then notifies the registered listener's onClose.
 */
package gbis.gbandroid.activities.report.pricekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import gbis.gbandroid.R;

public class PriceKeyboardDrawer extends LinearLayout {
	protected OnDrawerStateChangedListener onDrawerStateChangedListener;

	private Context context;
	Animation openAnimation, closeAnimation;
	private ReportPriceKeyboardView keyboardView;

	/**
	 * Drawer state
	 */
	private boolean closed = true;

	public PriceKeyboardDrawer(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public PriceKeyboardDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	private void initialize() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pricekeyboard_drawer, this);

		keyboardView = (ReportPriceKeyboardView) findViewById(R.id.playKeyboard);

		openAnimation = AnimationUtils.loadAnimation(context, R.anim.slideup);
		closeAnimation = AnimationUtils.loadAnimation(context, R.anim.slidedown);

		// Only the open animation gets a listener; the close animation runs without one.
		openAnimation.setAnimationListener(new DrawerAnimationListener(this));
	}

	public ReportPriceKeyboardView getKeyboardView() {
		return keyboardView;
	}

	public void setOnDrawerStateChangedListener(
			OnDrawerStateChangedListener onDrawerStateChangedListener) {
		this.onDrawerStateChangedListener = onDrawerStateChangedListener;
	}

	/**
	 * Opens the drawer.
	 */
	public void open() {
		if (closed) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token comes from this drawer, so the drawer must be attached to the same
			// window as the focused field for the system keyboard to be dismissed.
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

			setVisibility(View.VISIBLE);
			startAnimation(openAnimation);
			closed = false;
		}
	}

	/**
	 * Closes the drawer.
	 */
	public void close() {
		if (!closed) {
			// INVISIBLE rather than GONE keeps the drawer's layout space reserved while it is
			// hidden.
			setVisibility(View.INVISIBLE);
			startAnimation(closeAnimation);
			closed = true;
			if (onDrawerStateChangedListener != null) {
				onDrawerStateChangedListener.onClose();
			}
		}
	}

	public void toggle() {
		if (closed) {
			open();
		} else {
			close();
		}
	}

	public boolean isClosed() {
		return closed;
	}

	public interface OnDrawerStateChangedListener {
		void onClose();

		void onOpen();
	}
}
