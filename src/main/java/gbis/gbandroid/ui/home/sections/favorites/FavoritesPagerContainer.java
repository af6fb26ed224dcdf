/*
 * A ViewPager of favourite-station pages with a view-all button, driven by an injected
 * FavoritesPagerPresenter. initView inflates and binds the layout, sets up the pager with this as
 * its page listener, injects the presenter through FavoritesComponent, and attaches to it.
 * configureView starts the presenter and detach stops it. The overridden display methods, such as
 * setStations, showEmptyAdapter, showStaticContent and the view-all toggles, are the side the
 * presenter drives. Load start and end notices go to the optional LoadStateListener. A go click on
 * the static card goes to the PagerListener with the favourites title.
 */
package gbis.gbandroid.ui.home.sections.favorites;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Search;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.ui.views.PagerContainer;

import java.util.List;

import unnamed.ActivityContext;
import unnamed.App;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.Configurable;
import unnamed.Detachable;
import unnamed.FavoritesComponent;
import unnamed.FavoritesModule;
import unnamed.FavoritesPagerAdapter;
import unnamed.FavoritesPagerPresenter;
import unnamed.FavoritesPagerView;
import unnamed.HomeSection;
import unnamed.LoadStateListener;
import unnamed.Refreshable;
import unnamed.StateSaveable;
import com.solbetor.mobile.common.utils.ViewUtils;

public class FavoritesPagerContainer extends PagerContainer implements FavoritesPagerView,
																			   FavoritesPagerPresenter.Callbacks,
																			   ViewPager.OnPageChangeListener,
																			   FavoritesStaticCardView.StaticCardListener,
																			   Configurable,
																			   Detachable,
																			   StateSaveable,
																			   Refreshable {

	@BindView
	public ViewPager viewPager;

	@BindView
	public View viewAllButton;

	public FavoritesPagerPresenter presenter;

	private FavoritesPagerAdapter adapter;

	@Nullable
	private LoadStateListener viewable;

	@Nullable
	private PagerListener listener;

	public FavoritesPagerContainer(Context context) {
		super(context);
		initView();
	}

	public FavoritesPagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FavoritesPagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@Override
	public void configureView() {
		// Does nothing if no presenter was injected.
		if (presenter != null) {
			presenter.start();
		}
	}

	@Override
	public void detach() {
		// presenter must be non-null here. Removing the page listener stops page changes from
		// reaching the stopped presenter.
		presenter.stop();
		listener = null;
		viewable = null;
		viewPager.removeOnPageChangeListener(this);
	}

	@Override
	public void saveState(Bundle bundle) {
		presenter.saveState(bundle);
	}

	@Override
	public void restoreState(Bundle bundle) {
		presenter.restoreState(bundle);
	}

	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.component_home_favorites_container, this);
		ButterKnife.bind(this);
		configureViewPager();
		// Injection must follow ButterKnife.bind and precede attachView, because inject is what
		// fills the presenter field.
		FavoritesComponent.builder()
				.appComponent(App.getComponent())
				.favoritesModule(new FavoritesModule(this))
				.build()
				.inject(this);
		presenter.attachView(this);
	}

	private void configureViewPager() {
		// This is only the starting limit; setStations raises it to fit the list.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(this);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.home_view_pager_page_margin_sides));
		// Turning off child clipping lets pages draw past the pager's own bounds, next to the page
		// margin.
		viewPager.setClipChildren(false);
	}

	@Override
	public void setStations(List<Station> stations, int position) {
		// The adapter is created once, from the first list, and reused. Later lists reach it
		// through adapter.setStations.
		if (adapter == null) {
			adapter = new FavoritesPagerAdapter(stations, this, getContext());
		}
		// A null or empty list removes the adapter from the pager. The pager's visibility is left
		// as it was.
		if (CollectionUtils.isEmpty(stations)) {
			viewPager.setAdapter(null);
		} else {
			adapter.setStations(stations);
			viewPager.setAdapter(adapter);
			// A limit of size + 1 keeps every page alive. With 4 stations the limit is 5, which is
			// more than the 3 pages on either side of any page.
			viewPager.setOffscreenPageLimit(stations.size() + 1);
			viewPager.setCurrentItem(position);
			ViewUtils.setVisible((View) viewPager);
		}
	}

	@Override
	public void selectPage(int position) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	public void reload() {
		// This only signals a load start. No data is fetched here.
		notifyLoadStarted();
	}

	@Override
	public void showEmptyAdapter() {
		// A new adapter with a null list is used, not the reused one. Load end is signalled after
		// it is set.
		FavoritesPagerAdapter emptyAdapter = new FavoritesPagerAdapter(null, this, getContext());
		viewPager.setAdapter(emptyAdapter);
		viewPager.setCurrentItem(0);
		notifyLoadEnded();
	}

	@Override
	public void notifyLoadStarted() {
		if (viewable != null) {
			viewable.onRefreshStarted();
		}
	}

	@Override
	public void notifyLoadEnded() {
		if (viewable != null) {
			viewable.onRefreshFinished();
		}
	}

	@Override
	public ActivityContext getAnalyticsSource() {
		return (ActivityContext) getContext();
	}

	@Override
	public void showStaticContent() {
		// The static adapter has no stations and is switched into static mode before it is set.
		FavoritesPagerAdapter staticAdapter = new FavoritesPagerAdapter(null, this, getContext());
		staticAdapter.setStatic(true);
		viewPager.setAdapter(staticAdapter);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onGoClicked() {
		if (listener != null) {
			// The title comes from resources and is sent with the BUTTON trigger. If no listener
			// is set, the click is ignored.
			listener.onTitleSelected(getResources().getString(R.string.label_my_favorites), Search.Trigger.BUTTON);
		}
	}

	@OnClick
	public void onViewAllClicked() {
		presenter.onViewAllClicked();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Do nothing
	}

	@Override
	public void onPageSelected(int position) {
		presenter.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Do nothing
	}

	@Override
	public void hideViewAllButton() {
		ViewUtils.setGone(viewAllButton);
	}

	@Override
	public void showViewAllButton() {
		ViewUtils.setVisible(viewAllButton);
	}

	@Override
	public void refreshData() {
		presenter.refreshData();
	}

	public void setListener(@Nullable PagerListener listener) {
		this.listener = listener;
	}

	public void setViewable(@Nullable LoadStateListener viewable) {
		this.viewable = viewable;
	}

	public void setContentType(HomeSection.ContentType contentType) {
		// FavoritesHomeSection calls this right after construction. The view-all button is visible
		// for Dynamic and gone for Static.
		if (presenter != null) {
			presenter.setContentType(contentType);
		}
		switch (contentType) {
			case Dynamic:
				ViewUtils.setVisible(viewAllButton);
				break;
			case Static:
				ViewUtils.setGone(viewAllButton);
				break;
		}
	}

	public void setRefreshingListener(@Nullable HomeSection.RefreshingListener refreshingListener) {
		if (presenter != null) {
			presenter.setRefreshingListener(refreshingListener);
		}
	}

	/**
	 * Receives title selection from the static card's go click. It also gets the refresh start and
	 * finish events that FavoritesHomeSection passes on.
	 */
	public interface PagerListener {

		void onTitleSelected(String title, Search.Trigger trigger);

		void onRefreshStarted();

		void onRefreshFinished();

	}

}
