/*
 * Renders the favourites section as a horizontal ViewPager with a view-all button and serves as
 * the view for a FavoritesPagerPresenter. Setup inflates the layout, wires the button, runs
 * ViewInjector, configures the pager, then attaches the presenter. The presenter later calls
 * showFavorites, showStaticFavorites, showSection or hideSection, which install a new
 * FavoritesPagerAdapter or report visibility to the SectionViewable. Page selections flow back to
 * the presenter, with an extra call for the last page. View-all taps go to the presenter, while
 * static-card taps go to the FavoritesPagerContainerListener.
 */
package com.solbetor.mobile.home.ui.sections.favorites;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solbetor.mobile.common.entities.SearchTrigger;
import com.solbetor.ui.views.PagerContainer;

import unnamed.AnalyticsSource;
import unnamed.AppComponent;
import unnamed.Refreshable;
import unnamed.Destroyable;
import unnamed.HomeCardSection;
import unnamed.PagerSection;
import unnamed.SectionViewable;
import unnamed.ViewUnbinder;
import unnamed.ViewModelDelegate;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.FavoritesPagerPresenter;
import unnamed.FavoritesPagerView;
import unnamed.FavoritesPagerAdapter;
import unnamed.R2;
import unnamed.ViewInjector;

public class FavoritesPagerContainer extends PagerContainer implements FavoritesPagerView,
        ViewPager.OnPageChangeListener, PagerSection,
        FavoritesStaticCardView.FavoritesStaticCardListener, ViewModelDelegate, FavoritesPagerPresenter.View, Refreshable, Destroyable {
    /**
     * Presents the pager contents
     */
    public FavoritesPagerPresenter presenter;

    /**
     * Tracks views for unbinding
     */
    private ViewUnbinder viewBinder;

    @Nullable
    private FavoritesPagerContainerListener listener;
    @Nullable
    private SectionViewable viewable;
    private ViewPager viewPager;
    // Qualified because the presenter's View interface is inherited into this class
    private android.view.View viewAllButton;

    public FavoritesPagerContainer(Context context) {
        super(context);

        setUpViews();
    }

    public FavoritesPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        setUpViews();
    }

    public FavoritesPagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setUpViews();
    }

    @Override
    public final void load() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public final void onDestroy() {
        presenter.detachView();
        listener = null;
        viewable = null;
        viewPager.removeOnPageChangeListener(this);

        // Unbind views
        viewBinder.unbind();
    }

    /**
     * Order matters here. findViewById needs the inflated layout, and presenter.attachView is
     * reached only after ViewInjector.inject and the pager setup.
     */
    private void setUpViews() {
        LayoutInflater.from(getContext()).inflate(R2.layout.component_home_favorites_container, this);
        viewBinder = new ViewUnbinder();
        viewPager = (ViewPager) findViewById(R2.id.home_favorites_section_pager);
        viewAllButton = findViewById(R2.id.component_home_favorites_view_all);

        // Attach onClick listeners
        ViewUtils.setOnClick(viewAllButton, viewBinder, () -> {
            onViewAllClicked();
            return null;
        });

        // Save views for unbinding when view is destroyed
        viewBinder.add(viewAllButton, viewPager);

        ViewInjector.inject(this);

        configureViewPager();

        presenter.attachView(this);
    }

    private void configureViewPager() {
        // Keeps two pages on each side of the current one alive. Turning off child clipping lets
        // pages draw outside their bounds, into the configured margin.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R2.dimen.home_view_pager_page_margin_sides));
        viewPager.setClipChildren(false);
    }

    @Override
    public final void setCurrentPage(int position) {
        // Before setUpViews has found the pager, the request is ignored.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public final void showSection() {
        notifyViewableShown();
    }

    @Override
    public final void showFavorites() {
        // A fresh adapter resets the pager to the first page. Afterwards the viewable is told the
        // section is shown.
        FavoritesPagerAdapter favoritesPagerAdapter = new FavoritesPagerAdapter(this, getContext());
        viewPager.setAdapter(favoritesPagerAdapter);
        viewPager.setCurrentItem(0);

        notifyViewableShown();
    }

    private void notifyViewableShown() {
        if (viewable != null) {
            viewable.onSectionShown();
        }
    }

    @Override
    public final void hideSection() {
        if (viewable != null) {
            viewable.onSectionHidden();
        }
    }

    @Override
    public AnalyticsSource getAnalyticsSource() {
        return (AnalyticsSource) getContext();
    }

    /**
     * Unlike showFavorites, the static path does not notify the viewable, so the section's shown
     * state is left as it was.
     */
    @Override
    public final void showStaticFavorites() {
        FavoritesPagerAdapter favoritesPagerAdapter = new FavoritesPagerAdapter(this, getContext());
        favoritesPagerAdapter.setStaticMode();
        viewPager.setAdapter(favoritesPagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * With no listener, the tap does nothing. Otherwise the listener is asked to open favourites
     * with SearchTrigger.BUTTON.
     */
    @Override
    public final void onStaticCardClicked() {
        if (listener != null) {
            getResources().getString(R2.string.label_my_favorites);
            listener.openFavorites(SearchTrigger.BUTTON);
        }
    }

    private void onViewAllClicked() {
        presenter.onViewAllClicked();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Every selection reaches the presenter, and the last index gets a second call. With an
     * adapter count of 4, selecting page 3 triggers onPageSelected(3) and then onLastPageSelected.
     */
    @Override
    public void onPageSelected(int position) {
        presenter.onPageSelected(position);

        if (position == viewPager.getAdapter().getCount() - 1) {
            presenter.onLastPageSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void reload() {
        presenter.reload();
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModel(Class<T> cls) {
        if (getContext() instanceof FragmentActivity) {
            // Use activity-scoped ViewModelProvider if the context is an activity.
            return new ViewModelProvider((FragmentActivity) getContext()).get(cls);
        } else {
            // Otherwise create a new instance with the application factory.
            return ViewModelProvider.AndroidViewModelFactory.getInstance(AppComponent.getInstance().getApplication()).create(cls);
        }
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModelFromFactory(Class<T> cls, ViewModelProvider.Factory factory) {
        return new ViewModelProvider((FragmentActivity) getContext(), factory).get(cls);
    }

    public void setListener(@Nullable FavoritesPagerContainerListener listener) {
        this.listener = listener;
    }

    public void setViewable(@Nullable SectionViewable viewable) {
        this.viewable = viewable;
    }

    /**
     * The presenter receives the type only if it is already injected. The view-all button follows
     * the type: shown for dynamic, hidden for static, unchanged otherwise.
     */
    public void setContentType(HomeCardSection.ContentType contentType) {
        if (presenter != null) {
            presenter.setContentType(contentType);
        }

        switch (contentType) {
            case Dynamic:
                ViewUtils.show(viewAllButton);
                break;
            case Static:
                ViewUtils.hide(viewAllButton);
                break;
            default:
                break;
        }
    }

    public void setRefreshingListener(@Nullable HomeCardSection.RefreshingListener refreshingListener) {
        if (presenter != null) {
            presenter.setRefreshingListener(refreshingListener);
        }
    }

    public void setRow(int row) {
        presenter.setRow(row);
    }

    /**
     * Host callbacks: open the full favourites list with a trigger, and learn when the section
     * becomes shown or hidden.
     */
    public interface FavoritesPagerContainerListener {
        void openFavorites(SearchTrigger trigger);

        void onFavoritesShown();

        void onFavoritesHidden();
    }
}
