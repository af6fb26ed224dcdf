/*
 * Paged view of price trends driven by an injected TrendsPresenter. refresh and reload ask the
 * presenter for data, and the presenter calls back showLoading, showTrends and setPage to switch
 * between the progress bar and the ViewPager. Page selections go back to the presenter, and
 * load-state changes are forwarded to an optional listener set through setViewable.
 */
package gbis.gbandroid.ui.home.sections.trends;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsPriceTrend;
import gbis.gbandroid.ui.views.PagerContainer;

import java.util.List;

import javax.inject.Inject;

import unnamed.App;
import unnamed.ChildStateful;
import unnamed.Clearable;
import unnamed.LoadStateListener;
import unnamed.LocationProvider;
import unnamed.Refreshable;
import unnamed.Reloadable;
import unnamed.TrendsComponent;
import unnamed.TrendsModule;
import unnamed.TrendsPagerAdapter;
import unnamed.TrendsPresenter;
import unnamed.TrendsView;
import com.solbetor.mobile.common.utils.ViewUtils;

public class TrendsPagerContainer extends PagerContainer
        implements TrendsView, ViewPager.OnPageChangeListener, Refreshable, Clearable, ChildStateful, Reloadable {
    @BindView public ProgressBar progressBar;
    @BindView public ViewPager viewPager;
    @Inject
    public TrendsPresenter presenter;
    @Inject
    public LocationProvider locationProvider;
    /**
     * Optional receiver for onLoaded and onUnloaded; clear sets it to null, after which those
     * calls do nothing.
     */
    @Nullable private LoadStateListener viewable;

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

    @Override
    public void refresh() {
        // presenter stays null until the injection in initView has run.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void clear() {
        // Detaches the presenter and drops both listeners so no further callbacks reach this view;
        // the presenter reference itself is kept.
        presenter.detach();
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

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_trends_container, this);
        ButterKnife.bind(this);
        configurePager();

        // Injection runs last, after the views are bound and the pager is configured, and the
        // module receives this view.
        TrendsComponent.builder()
                .appComponent(App.getInstance())
                .trendsModule(new TrendsModule(this))
                .build().inject(this);
    }

    private void configurePager() {
        int sideMargins = getResources().getDimensionPixelSize(R.dimen.home_view_pager_page_margin_sides);
        // Keeps two pages on each side alive until showTrends replaces the limit with the trend
        // count.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setCurrentItem(0);
        this.viewPager.setPageMargin(sideMargins);
        // With clipping off, neighbouring pages can draw outside the pager's bounds, next to the
        // current page and its margin.
        this.viewPager.setClipChildren(false);
    }

    @Override
    public void showTrends(List<WsPriceTrend> trends) {
        TrendsPagerAdapter trendsPagerAdapter = new TrendsPagerAdapter(trends, getContext());
        // Keeps every trend page in memory; for an empty list, ViewPager raises a limit below 1 to
        // its default of 1.
        viewPager.setOffscreenPageLimit(trends.size());
        viewPager.setAdapter(trendsPagerAdapter);
        // Removing before adding keeps exactly one registration of this listener when showTrends
        // runs repeatedly.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        ViewUtils.hide(progressBar);
        ViewUtils.show(viewPager);
    }

    @Override
    public void setPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    @Override
    public void showLoading() {
        ViewUtils.hide(this.viewPager);
        ViewUtils.show(this.progressBar);
    }

    @Override
    public void onLoaded() {
        if (viewable != null) {
            viewable.onLoaded();
        }
    }

    @Override
    public void onUnloaded() {
        if (viewable != null) {
            viewable.onUnloaded();
        }
    }

    @Override
    public boolean hasLocationPermission() {
        // Requires the view's context to be an Activity; any other context makes the cast throw.
        return locationProvider.hasLocationPermission((Activity) getContext());
    }

    public void refreshTrends() {
        this.presenter.loadTrends();
    }

    @Override
    public void reload() {
        this.presenter.reload();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selected page index goes to the presenter.
        this.presenter.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void setViewable(@Nullable LoadStateListener viewable) {
        this.viewable = viewable;
    }
}
