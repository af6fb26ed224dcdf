/*
 * View pager that tells a listener which page was tapped and stops its grandparent from
 * intercepting touches during a mostly horizontal drag. Each touch event goes to a gesture
 * detector until the detector reports a gesture handled. That result is held until ACTION_UP and
 * passed to requestDisallowInterceptTouchEvent on the grandparent view.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GbViewPager extends ViewPager {
	private boolean handledTouch = false;
	private GestureDetector gestureDetector;
	private OnViewPagerClickListener clickListener;

	public GbViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	public interface OnViewPagerClickListener {
		void onPageClicked(int currentItem);
	}

	public void setOnViewPagerClickListener(OnViewPagerClickListener listener) {
		clickListener = listener;
	}

	@Override public boolean onTouchEvent(MotionEvent ev) {
		if (!handledTouch) { handledTouch = gestureDetector.onTouchEvent(ev); }
		if (ev.getAction() == MotionEvent.ACTION_UP) { handledTouch = false; }
		getParent().getParent().requestDisallowInterceptTouchEvent(handledTouch);
		return super.onTouchEvent(ev);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A scroll counts as handled only when it moves more horizontally than vertically, for
			// example distanceX 12 against distanceY 5.
			return Math.abs(distanceX) > Math.abs(distanceY);
		}

		@Override public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean handled = false;

			if (clickListener != null) {
				handled = true;
				clickListener.onPageClicked(getCurrentItem());
			}

			return handled;
		}
	}
}
