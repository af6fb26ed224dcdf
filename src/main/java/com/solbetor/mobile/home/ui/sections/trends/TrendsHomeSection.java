/*
 * Home section that hosts the trends pager inside a frame and passes lifecycle calls on to it. Its
 * disabled flag, viewed flag and row live in a view model, fetched through
 * ViewUtils.getViewModelDelegate when the view is constructed. refresh, reset and reload create
 * the pager lazily. Each rebuild destroys the old pager and hands the new one the stored refresh
 * listener and row. start loads the children on its first call and resumes the pager on later
 * calls.
 */
package com.solbetor.mobile.home.ui.sections.trends;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.CardSection;
import unnamed.Destroyable;
import unnamed.Refreshable;
import unnamed.RefreshableSection;
import com.solbetor.mobile.common.utils.ViewUtils;

public class TrendsHomeSection extends FrameLayout implements Destroyable, RefreshableSection, CardSection,
        unnamed.StationCard {

    private TrendsHomeViewModel viewModel;
    private TrendsPagerContainer pager;
    private RefreshableSection.RefreshListener refreshingListener;
    /**
     * False until the first start, which loads the children instead of resuming the pager.
     */
    private boolean sectionLoaded = false;

    public TrendsHomeSection(Context context) {
        super(context);
        initViewModel();
    }

    public TrendsHomeSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewModel();
    }

    public TrendsHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewModel();
    }

    private void initViewModel() {
        this.viewModel = (TrendsHomeViewModel) ViewUtils.getViewModelDelegate(this).getViewModel(TrendsHomeViewModel.class);
    }

    private void refreshChildren() {
        // Every child must implement Refreshable, or the cast throws; the children come only from
        // rebuildPager, which adds just the pager.
        for (int i = 0; i < getChildCount(); i++) {
            ((Refreshable) getChildAt(i)).load();
        }
    }

    @Override
    public final void start() {
        if (!sectionLoaded) {
            sectionLoaded = true;
            refreshChildren();
        } else {
            // On later starts, the existing pager is resumed rather than loaded again.
            pager.resume();
        }
    }

    @Override
    public final void stop() {
        pager.pause();
    }

    @Override
    public final void onDestroy() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to Destroyable, so only such views may be added to this section.
            Destroyable destroyable = (Destroyable) getChildAt(i);
            destroyable.onDestroy();
        }
    }

    @Override
    public final void reset() {
        rebuildPager();
    }

    @Override
    public final void reload() {
        rebuildPager();
    }

    @Override
    public final void refresh() {
        // The first refresh builds the pager; later calls only ask the existing pager to refresh.
        if (pager == null) {
            rebuildPager();
        } else {
            pager.refresh();
        }
    }

    @Override
    public final boolean isDisabled() {
        return viewModel.isDisabled;
    }

    public void setRefreshingListener(RefreshListener listener) {
        // Stored so that a pager built later by rebuildPager receives the same listener.
        this.refreshingListener = listener;
        if (pager != null) {
            pager.setRefreshingListener(listener);
        }
    }

    @Override
    public final boolean wasSectionViewed() {
        return this.viewModel.wasSectionViewed;
    }

    @Override
    public void setWasSectionViewed(boolean wasViewed) {
        this.viewModel.wasSectionViewed = wasViewed;
    }

    @Override
    public void setRow(int row) {
        this.viewModel.row = row;
        if (pager != null) {
            pager.setRow(row);
        }
    }

    @Override
    public int getRow() {
        return this.viewModel.row;
    }

    @Override
    public final void enable() {
        // Only clears the flag; unlike disable, it does not change the view's visibility.
        this.viewModel.isDisabled = false;
    }

    @Override
    public final void disable() {
        this.viewModel.isDisabled = true;
        ViewUtils.hide(this);
    }

    public final void update() {
        if (pager != null) {
            pager.update();
        }
    }

    private void rebuildPager() {
        // The old pager is destroyed before its view is removed, so the views it registered are
        // released.
        if (pager != null) {
            pager.onDestroy();
        }
        removeAllViews();
        pager = new TrendsPagerContainer(getContext());
        pager.setRefreshingListener(refreshingListener);
        pager.setRow(viewModel.row);
        // The section passes itself to the new pager through setViewable before adding it as a
        // child.
        pager.setViewable(this);
        addView(pager);
    }

    @Override
    public String getCardName() {
        return "trends";
    }

    /** A card of the older home: added, it builds its trends pager and loads it (its reset rebuilds the pager). */
    @Override
    public void onAdded() {
        refresh();
        start();
    }
}
