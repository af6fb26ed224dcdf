/*
 * A home-screen section that holds at most one FavoritesPagerContainer, built for either dynamic
 * or static content. Each show call detaches and removes the current children, then builds a fresh
 * pager. The new pager gets the stored pager listener and refreshing listener, plus this section
 * as its load-state listener. setListener therefore only reaches pagers created after it is
 * called, while setRefreshingListener also updates an existing pager. The pager's load start and
 * end callbacks set isDisabled, which isRefreshing reports, and pass on to the pager listener.
 * Saved state is a Bundle holding the superclass state, the flag, and whatever StateSaveable
 * children add.
 */
package gbis.gbandroid.ui.home.sections.favorites;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.Configurable;
import unnamed.Detachable;
import unnamed.HomeSection;
import unnamed.LoadStateListener;
import unnamed.StateSaveable;

public class FavoritesHomeSection extends FrameLayout implements HomeSection, Detachable, LoadStateListener {

	public static final String SUPER_STATE_KEY = FavoritesHomeSection.class.getCanonicalName() + ".superState";
	public static final String IS_DISABLED_KEY = FavoritesHomeSection.class.getCanonicalName() + ".isDisabled";

	@Nullable
	private FavoritesPagerContainer.PagerListener listener;

	private Bundle savedState;

	private FavoritesPagerContainer pagerContainer;

	private boolean isDisabled = false;

	@Nullable
	private RefreshingListener refreshingListener;

	public FavoritesHomeSection(Context context) {
		super(context);
	}

	public FavoritesHomeSection(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavoritesHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void refreshChildren() {
		// Every child is cast to Configurable. Any child that is not Configurable throws
		// ClassCastException; the only child added here is a pager, which is Configurable.
		for (int i = 0; i < getChildCount(); i++) {
			((Configurable) getChildAt(i)).configureView();
		}
	}

	@Override
	public void refreshIfNoState() {
		// savedState is set only in onRestoreInstanceState, so after a restore the children are
		// not reconfigured here.
		if (savedState == null) {
			refreshChildren();
		}
	}

	@Override
	public void detach() {
		for (int i = 0; i < getChildCount(); i++) {
			((Detachable) getChildAt(i)).detach();
		}
		// Listeners are dropped on detach, so later refresh events reach no outside listener.
		listener = null;
		refreshingListener = null;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
		bundle.putBoolean(IS_DISABLED_KEY, isDisabled);
		saveChildState(bundle);
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// State that is not a Bundle is passed to the superclass unchanged.
		Parcelable superState = state;
		if (state instanceof Bundle) {
			savedState = (Bundle) state;
			superState = savedState.getParcelable(SUPER_STATE_KEY);
			isDisabled = savedState.getBoolean(IS_DISABLED_KEY, false);
		}
		// Children read their keys from the same bundle that saveChildState wrote into, alongside
		// the two keys above.
		restoreChildState();
		super.onRestoreInstanceState(superState);
	}

	private void saveChildState(Bundle bundle) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof StateSaveable) {
				((StateSaveable) view).saveState(bundle);
			}
		}
	}

	private void restoreChildState() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof StateSaveable) {
				((StateSaveable) view).restoreState(savedState);
			}
		}
	}

	@Override
	public void showDynamicContent() {
		// Detaching must come before removeAllViews. Once the views are removed, getChildCount is
		// 0 and the old pager's presenter would never be stopped.
		detachChildren();
		removeAllViews();
		createPager(ContentType.Dynamic);
		addView(pagerContainer);
	}

	@Override
	public void showStaticContent() {
		detachChildren();
		removeAllViews();
		createPager(ContentType.Static);
		addView(pagerContainer);
	}

	@Override
	public void refreshPager() {
		// showDynamicContent or showStaticContent must have run first, since pagerContainer is
		// created only there.
		pagerContainer.refreshData();
	}

	@Override
	public boolean isRefreshing() {
		// This is true between onRefreshStarted and onRefreshFinished.
		return isDisabled;
	}

	public void setRefreshingListener(@Nullable RefreshingListener refreshingListener) {
		this.refreshingListener = refreshingListener;
		if (pagerContainer != null) {
			pagerContainer.setRefreshingListener(refreshingListener);
		}
	}

	@Override
	public void onRefreshFinished() {
		isDisabled = false;
		if (listener != null) {
			listener.onRefreshFinished();
		}
	}

	@Override
	public void onRefreshStarted() {
		isDisabled = true;
		if (listener != null) {
			listener.onRefreshStarted();
		}
	}

	private void detachChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			((Detachable) getChildAt(i)).detach();
		}
	}

	private void createPager(ContentType contentType) {
		// A new pager is built on every call and wired with the listeners stored at that moment.
		pagerContainer = new FavoritesPagerContainer(getContext());
		pagerContainer.setContentType(contentType);
		pagerContainer.setListener(listener);
		pagerContainer.setRefreshingListener(refreshingListener);
		pagerContainer.setViewable(this);
	}

	public void setListener(@Nullable FavoritesPagerContainer.PagerListener listener) {
		this.listener = listener;
	}

}
