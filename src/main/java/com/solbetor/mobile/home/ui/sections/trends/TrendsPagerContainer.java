/*
 * A horizontal pager of trend cards that serves as the presenter's view and passes lifecycle,
 * refresh and paging events on to it. The presenter drives what is shown through setCards,
 * showLoading and setPage. setCards builds an adapter that also holds the presenter, then shows
 * the pager in place of the progress bar, and showLoading swaps them back. The price spread dialog
 * is built on first request and reused after that.
 */
package com.solbetor.mobile.home.ui.sections.trends;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.solbetor.mobile.common.entities.TrendCardListItem;
import com.solbetor.ui.views.PagerContainer;

import java.util.List;

import unnamed.Lifecycle;
import unnamed.Destroyable;
import unnamed.RefreshableSection;
import unnamed.PriceSpreadHost;
import unnamed.Viewable;
import unnamed.LocationProvider;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.R;
import unnamed.TrendCardsAdapter;
import unnamed.PriceSpreadDismissListener;
import unnamed.CloseClickListener;
import unnamed.TrendsView;
import unnamed.TrendsPresenter;
import unnamed.ViewInjector;

public class TrendsPagerContainer extends PagerContainer implements ViewPager.OnPageChangeListener,
        Lifecycle, Destroyable, PriceSpreadHost, TrendsView {

    /**
     * Holds the pager and progress bar bindings made in initView, which onDestroy releases.
     */
    private ViewUnbinder loader;
    public LocationProvider delegate;
    public TrendsPresenter presenter;

    private ViewPager pager;
    private ProgressBar progressBar;

    @Nullable
    private Viewable viewable;
    /**
     * Created by the first showPriceSpreadDialog call and kept, so every later show and hide acts
     * on that one dialog.
     */
    @Nullable
    private AlertDialog priceSpreadDialog;

    public TrendsPagerContainer(Context context) {
        super(context);
        initView();
    }

    public TrendsPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrendsPagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * resume, pause and stop skip a null presenter. onDestroy, refresh, update, refreshData,
     * setRow and onPageSelected call it without checking.
     */
    @Override
    public final void resume() {
        if (presenter != null) {
            presenter.resume();
        }
    }

    public final void pause() {
        if (presenter != null) {
            presenter.pause();
        }
    }

    public final void stop() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public final void onDestroy() {
        // The presenter must be set by now. Removing the page listener stops later page selections
        // from reaching the destroyed presenter.
        loader.unbind();
        presenter.destroy();
        viewable = null;
        pager.removeOnPageChangeListener(this);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_trends_container, this);
        ViewInjector.inject(this);
        loader = new ViewUnbinder();

        pager = (ViewPager) findViewById(R.id.home_trends_section_pager);
        progressBar = (ProgressBar) findViewById(R.id.home_trends_progress_bar);
        loader.bind(pager, progressBar);
        configurePager();
    }

    private void configurePager() {
        // This starting limit of two pages is replaced by the card count once setCards runs.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(0);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.home_view_pager_page_margin_sides));
        // With child clipping off, page views may draw outside their own bounds, for example into
        // the page margins.
        pager.setClipChildren(false);
    }

    @Override
    public final void setCards(List<TrendCardListItem> items) {
        final TrendCardsAdapter adapter = new TrendCardsAdapter(items, getContext(), presenter);

        // One offscreen page per card keeps every card page attached once it is created, so six
        // cards give a limit of six. An empty list gives zero, which ViewPager raises to its
        // default of one.
        pager.setOffscreenPageLimit(items.size());
        pager.setAdapter(adapter);
        // Removing the listener before adding it keeps a single registration when setCards runs
        // more than once.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        ViewUtils.hide(progressBar);
        ViewUtils.show(pager);
    }

    @Override
    public final void setPage(final int page) {
        if (pager != null) {
            pager.setCurrentItem(page);
        }
    }

    @Override
    public final void showLoading() {
        ViewUtils.hide(pager);
        ViewUtils.show(progressBar);
    }

    @Override
    public final void pauseViewable() {
        if (viewable != null) {
            viewable.pause();
        }
    }

    @Override
    public final void resumeViewable() {
        if (viewable != null) {
            viewable.resume();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public final void showPriceSpreadDialog() {
        // The view is inflated without a parent because the dialog hosts it, and the annotation
        // covers that. The dismiss listener receives this container, and the close button
        // dismisses this same dialog.
        if (priceSpreadDialog == null) {
            final View child = LayoutInflater.from(getContext()).inflate(R.layout.component_price_spread_dialog, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(child);
            builder.setOnDismissListener(new PriceSpreadDismissListener(this));
            final AlertDialog newDialog = builder.create();
            final View closeButton = child.findViewById(R.id.price_spread_dialog_close_button);
            closeButton.setOnClickListener(new CloseClickListener(newDialog));
            priceSpreadDialog = newDialog;
        }
        if (priceSpreadDialog != null) {
            priceSpreadDialog.show();
        }
    }

    public final void refresh() {
        presenter.refresh();
    }

    public static final void dismissDialog(final AlertDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void hidePriceSpreadDialog() {
        // Does nothing until the dialog has been built by showPriceSpreadDialog.
        if (priceSpreadDialog != null) {
            priceSpreadDialog.dismiss();
        }
    }

    public final void update() {
        presenter.update();
    }

    @Override
    public final void refreshData() {
        presenter.refreshData();
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // The presenter hears every selection first. The last-page call follows only at the
        // adapter's final index, so with four cards, position 3 triggers it.
        presenter.onPageSelected(position);
        final PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            if (position == adapter.getCount() - 1) {
                presenter.onLastPageSelected();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    public void setViewable(@Nullable final Viewable viewable) {
        this.viewable = viewable;
    }

    public void setRefreshingListener(@Nullable final RefreshableSection.RefreshListener refreshingListener) {
        // The listener is dropped without notice when no presenter is set.
        if (presenter != null) {
            presenter.setRefreshingListener(refreshingListener);
        }
    }

    public void setRow(final int row) {
        presenter.setRow(row);
    }
}
