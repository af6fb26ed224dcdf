/*
 * Hosts the favourites section on the home screen as a frame holding one FavoritesPagerContainer
 * at a time. Switching to dynamic or static content destroys and removes the current children,
 * then adds a new container wired with the stored listeners and with this section as its viewable.
 * Shown, viewed and row state live in a FavoriteSectionViewModel. The container reports visibility
 * back through onSectionShown and onSectionHidden, which forward to the pager listener.
 */
package com.solbetor.mobile.home.ui.sections.favorites;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solbetor.mobile.home.ui.sections.favorites.viewmodel.FavoriteSectionViewModel;

import unnamed.AppComponent;
import unnamed.Refreshable;
import unnamed.Destroyable;
import unnamed.HomeCardSection;
import unnamed.SectionViewable;
import unnamed.ViewModelDelegate;

public class FavoritesHomeSection extends FrameLayout implements HomeCardSection, SectionViewable,
        ViewModelDelegate, Destroyable, unnamed.StationCard {

    private RefreshingListener refreshingListener;
    private FavoritesPagerContainer.FavoritesPagerContainerListener listener;
    private FavoritesPagerContainer pagerContainer;
    private FavoriteSectionViewModel viewModel;
    private Bundle savedState;

    public FavoritesHomeSection(Context context) {
        super(context);

        initializeViewModel();
    }

    public FavoritesHomeSection(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeViewModel();
    }

    public FavoritesHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeViewModel();
    }

    @Override
    public String getCardName() {
        return "favorites";
    }

    private void initializeViewModel() {
        viewModel = (FavoriteSectionViewModel) getViewModel(FavoriteSectionViewModel.class);
    }

    /**
     * Each child is cast to Destroyable here and to Refreshable in refreshChildren, so only views
     * implementing both may be added. The container from createPagerContainer implements both.
     */
    private void destroyChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            ((Destroyable) getChildAt(i)).onDestroy();
        }
    }

    private void refreshChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            ((Refreshable) getChildAt(i)).load();
        }
    }

    @Override
    public final void load() {
        // While savedState is set, load leaves the children as they are.
        if (savedState != null) {
            return;
        }

        refreshChildren();
    }

    @Override
    public final void onDestroy() {
        destroyChildren();

        // Listeners are cleared after the children are destroyed, so a container created later
        // would receive null listeners.
        listener = null;
        refreshingListener = null;
    }

    @Override
    public final void showDynamicContent() {
        // Destroying before removing lets the old container detach its presenter and unbind its
        // views while it is still a child.
        destroyChildren();
        removeAllViews();
        createPagerContainer(ContentType.Dynamic);
        addView(pagerContainer);
    }

    @Override
    public final void showStaticContent() {
        destroyChildren();
        removeAllViews();
        createPagerContainer(ContentType.Static);
        addView(pagerContainer);
    }

    /**
     * Requires a container. pagerContainer stays null until showDynamicContent or
     * showStaticContent has run.
     */
    @Override
    public final void refreshSection() {
        pagerContainer.reload();
    }

    @Override
    public final boolean isSectionShown() {
        return viewModel.isSectionShown();
    }

    /**
     * The listener is stored for containers created later and also pushed to the current one if
     * present, so it arrives whichever call comes first.
     */
    public void setRefreshingListener(RefreshingListener listener) {
        refreshingListener = listener;
        if (pagerContainer != null) {
            pagerContainer.setRefreshingListener(listener);
        }
    }

    @Override
    public final boolean wasSectionViewed() {
        return viewModel.wasSectionViewed();
    }

    @Override
    public void setWasSectionViewed(boolean viewed) {
        viewModel.setWasSectionViewed(viewed);
    }

    @Override
    public void setRow(int row) {
        // Like the refreshing listener, the row is kept in the view model and passed to any
        // current container.
        viewModel.setRow(row);
        if (pagerContainer != null) {
            pagerContainer.setRow(row);
        }
    }

    @Override
    public int getRow() {
        return viewModel.getRow();
    }

    @Override
    public final void onSectionHidden() {
        viewModel.setSectionShown(false);
        if (listener != null) {
            listener.onFavoritesHidden();
        }
    }

    @Override
    public final void onSectionShown() {
        viewModel.setSectionShown(true);
        if (listener != null) {
            listener.onFavoritesShown();
        }
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModel(Class<T> cls) {
        // An activity context returns the ViewModel scoped to that activity, shared with anything
        // else asking for the same class there. Any other context gets a new instance on every
        // call.
        if (getContext() instanceof FragmentActivity) {
            // Use activity-scoped ViewModelProvider if the context is an activity.
            return new ViewModelProvider((FragmentActivity) getContext()).get(cls);
        }

        // Otherwise create a new instance with the application factory.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(AppComponent.getInstance().getApplication()).create(cls);
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModelFromFactory(Class<T> cls, ViewModelProvider.Factory factory) {
        // Unlike getViewModel, this casts without checking, so the context must be a
        // FragmentActivity.
        return new ViewModelProvider((FragmentActivity) getContext(), factory).get(cls);
    }

    private void createPagerContainer(ContentType contentType) {
        pagerContainer = new FavoritesPagerContainer(getContext());
        pagerContainer.setContentType(contentType);
        pagerContainer.setListener(listener);
        pagerContainer.setRefreshingListener(refreshingListener);
        pagerContainer.setViewable(this);
    }

    public void setListener(final FavoritesPagerContainer.FavoritesPagerContainerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void pause() {
        // No-op
    }

    /** A card of the older home: added, it shows the member's favourites and loads them; reset, it reloads them. */
    @Override
    public void onAdded() {
        showDynamicContent();
        load();
    }

    @Override
    public void reset() {
        refreshSection();
    }
}
