/*
 * Hosts the home screen's challenges section as a frame holding one ChallengesPagerContainer,
 * which is rebuilt each time dynamic or static content is requested. The listeners stored here are
 * passed to each new container, and refresh requests go to the current one. The visible flag is
 * set by the container through the Viewable callbacks. Whether the section was viewed and its row
 * are kept in a view model scoped to the hosting activity, so they outlast this view instance when
 * that activity is a FragmentActivity.
 */
package com.solbetor.mobile.home.ui.sections.challenges;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.Destroyable;
import unnamed.HomeSection;
import unnamed.Restorable;
import unnamed.Viewable;
import unnamed.ViewModelDelegate;

public class ChallengesHomeSection extends FrameLayout implements Destroyable, HomeSection, Viewable, ViewModelDelegate,
        unnamed.StationCard {
    private ChallengesPagerContainer pagerContainer;
    private ChallengesPagerContainer.ViewAllListener listener;
    /**
     * Flipped by markVisible and markHidden, which the pager container calls when it shows or
     * hides itself.
     */
    private boolean visible = false;
    private Bundle savedState;
    private RefreshingListener refreshingListener;
    private ChallengesHomeSectionViewModel viewModel;

    public ChallengesHomeSection(final Context context) {
        super(context);

        initViewModel();
    }

    public ChallengesHomeSection(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initViewModel();
    }

    public ChallengesHomeSection(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViewModel();
    }

    @Override
    public final void restore() {
        // Children reload only when no saved state is held; each child must implement Restorable,
        // or the cast in refreshChildren throws ClassCastException.
        if (null == savedState) {
            refreshChildren();
        }
    }

    @Override
    public final void onDestroy() {
        // Each child is cast to Destroyable, so the pager container is destroyed before the
        // listener references are dropped.
        for (int i = 0; i < getChildCount(); i++) {
            ((Destroyable) getChildAt(i)).onDestroy();
        }

        listener = null;
        refreshingListener = null;

        if (null != pagerContainer) {
            pagerContainer.setRefreshingListener(null);
        }
    }

    private void refreshChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            ((Restorable) getChildAt(i)).restore();
        }
    }

    @Override
    public final void showDynamicContent() {
        // The old container is destroyed before removal so its presenter stops receiving events
        // and its views are unbound. The new one gets the listeners held at this moment, so a
        // later setListener call never reaches it.
        if (null != pagerContainer) pagerContainer.onDestroy();
        removeAllViews();

        pagerContainer = new ChallengesPagerContainer(getContext());
        // Ignored by the container when it has no presenter yet.
        pagerContainer.setContentType(ContentType.Dynamic);
        pagerContainer.setListener(listener);
        pagerContainer.setRefreshingListener(refreshingListener);
        pagerContainer.setViewable(this);
        addView(pagerContainer);
    }

    @Override
    public final void showStaticContent() {
        // Same rebuild as showDynamicContent, differing only in the static content type.
        if (null != pagerContainer) pagerContainer.onDestroy();
        removeAllViews();

        pagerContainer = new ChallengesPagerContainer(getContext());
        pagerContainer.setContentType(ContentType.Static);
        pagerContainer.setListener(listener);
        pagerContainer.setRefreshingListener(refreshingListener);
        pagerContainer.setViewable(this);
        addView(pagerContainer);
    }

    @Override
    public final void forceRefresh() {
        if (null != pagerContainer) {
            pagerContainer.forceRefresh();
        }
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Unlike setListener, this also updates a container that already exists.
     */
    public void setRefreshingListener(final RefreshingListener refreshingListener) {
        this.refreshingListener = refreshingListener;

        if (null != pagerContainer) {
            pagerContainer.setRefreshingListener(refreshingListener);
        }
    }

    @Override
    public final void onViewAttached() { }

    @Override
    public final boolean isSectionViewed() {
        return viewModel != null && viewModel.wasSectionViewed();
    }

    @Override
    public void setWasSectionViewed(final boolean wasViewed) {
        if (viewModel != null) {
            viewModel.setWasSectionViewed(wasViewed);
        }
    }

    @Override
    public void setRow(int row) {
        // The row goes to the view model, for getRow, and to the container, which records an
        // impression for it.
        if (viewModel != null) viewModel.setRow(row);
        if (pagerContainer != null) pagerContainer.setRow(row);
    }

    @Override
    public int getRow() {
        // -1 stands for no row when there is no view model.
        if (viewModel == null) return -1;
        return viewModel.getRow();
    }

    @Override
    public final void markHidden() {
        visible = false;
    }

    @Override
    public final void markVisible() {
        visible = true;
    }

    @Override
    public String getCardName() {
        return "challenges";
    }

    public void setListener(final ChallengesPagerContainer.ViewAllListener listener) {
        this.listener = listener;
    }

    private void initViewModel() {
        // Null when the context is not a FragmentActivity, which is why every view-model access
        // checks for null.
        viewModel = (ChallengesHomeSectionViewModel)getViewModel(ChallengesHomeSectionViewModel.class);
    }

    public final void refreshPager(){
      if (null != this.pagerContainer){
        pagerContainer.refresh();
      }
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModel(Class<T> model) {
        // Scoped to the activity, so every view there asking for the same class shares one
        // instance.
        if (getContext() instanceof FragmentActivity) {
            return new ViewModelProvider((FragmentActivity) getContext()).get(model);
        }
        return null;
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModelFromFactory(Class<T> model, ViewModelProvider.Factory factory) {
        // Unlike getViewModel, this casts without checking and throws ClassCastException outside a
        // FragmentActivity.
        return new ViewModelProvider((FragmentActivity) getContext(), factory).get(model);
    }
    

    /** A card of the older home: added, it shows the member's challenges and loads them; reset, it loads them again. */
    @Override
    public void onAdded() {
        showDynamicContent();
        // Runs after the new container is added, so refreshChildren reaches it and, with no saved
        // state, makes it load its challenges.
        restore();
    }

    @Override
    public void reset() {
        forceRefresh();
    }
}
