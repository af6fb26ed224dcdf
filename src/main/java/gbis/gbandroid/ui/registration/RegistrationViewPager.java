package gbis.gbandroid.ui.registration;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import gbis.gbandroid.entities.responses.v2.WsRegistrationError;

import unnamed.RegistrationPagerAdapter;

/**
 * ViewPager that ignores touch paging; pages change only when driven by the RegistrationSlides,
 * and the adapter can block pages from being reached
 */
public class RegistrationViewPager extends ViewPager implements RegistrationSlide.SlideListener {

	public PageListener listener;

	///////////////////
	// CONSTRUCTORS  //
	///////////////////

	public RegistrationViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/////////////////////
	// USER INTERACTION //
	/////////////////////

	/**
	 * Registers the listener notified of page changes and blocked pages.
	 */
	public void setRegistrationViewPagerListener(PageListener listener) {
		this.listener = listener;
	}

	/**
	 * Returning false from both touch handlers disables swiping, so pages change only through the
	 * methods below.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onSlideProceed(RegistrationSlide slide) {
		// Instead of auto advancing, ask the adapter whether the slide's page is blocked
		int currentPos = getAdapter().getItemPosition(slide);

		// The adapter is asked about the slide's own position, before the increment.
		boolean readyToProceed = canAdvanceTo(currentPos);
		if (readyToProceed) {
			// Advance to page
			currentPos++;
			// The listener is notified before the page moves and must be set, or this throws.
			listener.onPageChanged(currentPos);
			setCurrentItem(currentPos);
		} else {
			listener.onPageBlocked();
		}
		return readyToProceed;
	}

	private boolean canAdvanceTo(int position) {
		// Call the underlying adapter to see if the position is valid
		return !((RegistrationPagerAdapter) getAdapter()).isPageBlocked(position);
	}

	/**
	 * Move the ViewPager to the previous page, simulating the BACK button or up caret click
	 *
	 * @return if the transition is authorized
	 */
	public final boolean goToPreviousPage() {
		boolean readyToGoBack = canGoBack();
		if (readyToGoBack) {
			// Go back to previous page (if there is any)
			final int currentItem = getCurrentItem();
			// canGoBack guarantees that previousPos is at least 0.
			final int previousPos = currentItem - 1;
			listener.onPageChanged(previousPos);
			setCurrentItem(previousPos);
		}
		return readyToGoBack;
	}

	private boolean canGoBack() {
		return getCurrentItem() > 0;
	}


	/**
	 * Updates the underlying adapter with the registration error object, and force the ViewPager to show its errored field.
	 */
	public final void onRegistrationError(WsRegistrationError wsRegistrationError) {

		// Let the adapter handle the error sequence
		final RegistrationPagerAdapter adapter = (RegistrationPagerAdapter) getAdapter();
		// The adapter decides which page holds the error. A negative page means there is none, and
		// the pager stays where it is.
		adapter.setRegistrationError(wsRegistrationError);

		// Show the page
		showPageFromAdapter(adapter);
	}

	/**
	 * Scroll the pager to the adapter's errored page, if any.
	 *
	 * @param adapter The internal adapter
	 */
	public final void showPageFromAdapter(RegistrationPagerAdapter adapter) {
		int page = adapter.getErrorPage();
		if (page >= 0) {
			// Found an errored page, update the pager's index
			setCurrentItem(page);
		}
	}


	public interface PageListener {
		void onPageChanged(int nextPos);

		void onPageBlocked();
	}
}
