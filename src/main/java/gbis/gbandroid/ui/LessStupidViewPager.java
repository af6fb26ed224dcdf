package gbis.gbandroid.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 
 * ViewPager that believe it or not checks to see whether or not a touch is
 * supposed to change pages.
 * 
 */
public class LessStupidViewPager extends ViewPager {

	/**
	 * Once the detector reports a mostly horizontal scroll, the flag stays set and the detector is
	 * not fed again until the finger lifts or the gesture is cancelled.
	 */
	private GestureDetector gestureDetector;
	private OnPageClickListener clickListener;

	// Flag used to disallow intercepting the touch event if the view has been
	// scrolled
	private boolean disallowIntercept = false;

	public LessStupidViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureListener());
	}
	
	public void setOnViewPagerClickListener(OnPageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Determine if the view has been scrolled using the gesture detector
		if (!disallowIntercept) {
			this.disallowIntercept = this.gestureDetector.onTouchEvent(event);
		}

		// Once the finger has been lifted or the gesture cancelled, allow entering onInterceptTouchEvent
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.disallowIntercept = false;
		}

		// Prevent the onInterceptTouchEvent of the Root View from manipulating
		// more than one view
		getParent().getParent().requestDisallowInterceptTouchEvent(disallowIntercept);;
		return super.onTouchEvent(event);
	}

	final class GestureListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// True only when horizontal movement exceeds vertical; dx 12 with dy 5 counts as a
			// page swipe.
			return Math.abs(distanceX) > Math.abs(distanceY);
		}
		
		
		@Override
		public final boolean onSingleTapConfirmed(MotionEvent e) {
			boolean consumed = false;
			if (clickListener != null) {
				// Reports the page showing, not where the tap landed.
				clickListener.onPageClick(getCurrentItem());
				consumed = true;
			}
			
			return consumed;
		}
	}

	public interface OnPageClickListener {
		public void onPageClick(int position);
	}

}
