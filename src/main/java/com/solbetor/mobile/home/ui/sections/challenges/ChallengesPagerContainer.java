/*
 * Drives the home screen's challenges pager, made up of a ViewPager of cards, a progress bar and a
 * view-all button, through a ChallengesPagerPresenter. restore, refresh and forceRefresh ask the
 * presenter to load. It answers through the ChallengesContainerView callbacks: showLoading and
 * hideLoading swap the pager and the progress bar, and showChallengePager, showEmptyState or
 * showErrorState install an adapter in one of three modes. Card clicks come back from the adapter
 * and are forwarded to the presenter. The detail screen, registration, location settings and the
 * permission prompt are all started from the hosting Activity. Visibility changes are reported to
 * an optional Viewable.
 */
package com.solbetor.mobile.home.ui.sections.challenges;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.ChallengesDetailsInfo;
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;

import java.util.List;

import unnamed.AnalyticsSource;
import unnamed.ChallengesContainerView;
import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.Destroyable;
import unnamed.HomeSection;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.utils.ListUtils;
import unnamed.LocationPermissions;
import unnamed.LocationProvider;
import unnamed.LocationSettings;
import com.solbetor.mobile.common.utils.NetworkUtils;
import unnamed.PermissionUtils;
import unnamed.R;
import unnamed.Restorable;
import unnamed.Viewable;
import unnamed.ViewInjector;
import unnamed.ViewModelDelegate;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.ChallengesPagerAdapter;
import unnamed.ChallengesPagerNavigator;

/**
 * Challenges Pager Container
 * Responsible for handling the pager and the view all button
 * Single Responsibility: Preparing the pager to load cards
 */

public class ChallengesPagerContainer extends LinearLayout implements ViewPager.OnPageChangeListener, Restorable, Destroyable, ChallengesContainerView,
        ViewModelDelegate, ChallengesPagerAdapter.Listener, ChallengesPagerNavigator {

    /**
     * These public fields are not assigned in this class and must be filled before their users
     * run: permissionChecker for needsRationale, settings for location checks, intentFactory for
     * details, and application for the view-model fallback.
     */
    public DataManagerDelegate permissionChecker;
    public LocationProvider settings;

    public IntentDelegate intentFactory;
    public Application application;

    /**
     * A field initialiser runs before the constructor body calls initView, so bindClick there can
     * already register with it.
     */
    private ViewUnbinder viewBinder = new ViewUnbinder();

    // Views
    private ProgressBar progressBar;
    private TextView viewAllButton;
    private ViewPager pager;

    // Listeners
    private ViewAllListener listener;
    private HomeSection.RefreshingListener refreshingListener;

    // Presenter
    public ChallengesPagerPresenter presenter;

    /**
     * Success adapter, created by the first showChallengePager and reused afterwards; the error
     * and empty adapters never replace it.
     */
    private ChallengesPagerAdapter adapter;
    /**
     * Card view from the last click, used as the shared element when the detail screen opens.
     */
    private View transitionView;

    @Nullable
    private Viewable viewable;

    public ChallengesPagerContainer(final Context context) {
        super(context);
        initView();
    }

    public ChallengesPagerContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChallengesPagerContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public final void restore() {
        // Tolerates a missing presenter; refresh, forceRefresh, onDestroy, setRow and the click
        // handlers call it directly and need it set.
        if (null != presenter) {
            presenter.loadChallenges();
        }
    }

    @Override
    public final void onDestroy() {
        // Stops presenter events, releases bound views and drops the refreshing listener; the
        // view-all listener and the viewable stay set.
        presenter.unregisterEvents();

        if (null != viewBinder) {
            viewBinder.unbind();
        }

        refreshingListener = null;
    }

    /**
     * Initialize the pager view
     * Sets view and click listeners
     */
    private void initView() {
        // The two-argument inflate with a non-null root attaches the layout to this view, so the
        // lookups below must follow it.
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_challenge_container, this);
        progressBar = findViewById(R.id.home_challenges_progress_bar);
        pager = findViewById(R.id.home_challenges_section_pager);
        viewAllButton = findViewById(R.id.component_challenges_view_all_button);

        // The callback returns null because its type requires a return value; the binding goes
        // through viewBinder, which onDestroy unbinds.
        ViewUtils.bindClick(viewAllButton, viewBinder, () -> {
            handleViewAllClick();

            return null;
        });

        ViewInjector.inject(this);
        setOrientation(LinearLayout.VERTICAL);

        // Initialize the pager
        configurePager();
    }

    /**
     * Configures the view pager
     */
    private void configurePager() {
        // Pre-render neighbouring cards for the paging effect
        pager.setOffscreenPageLimit(2);
        // A limit of 2 keeps two pages on each side alive; showChallengePager later raises it to
        // the number of challenges.
        pager.setCurrentItem(0);

        // Listen for page changes
        pager.addOnPageChangeListener(this);

        // Pager card spacing
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.home_view_pager_page_margin_sides));
        // Turning off clipping lets page content draw outside each page's bounds, across the
        // margin set above.
        pager.setClipChildren(false);
    }

    @Override
    public final void onViewAttached() {
        presenter.onViewAttached();
    }

    @Override
    public final void onCardClicked() {
        presenter.onCardClicked();
    }

    @Override
    public final void onChallengeCardClicked(final View view, final int position) {
        // Stored before the presenter call because startChallengeDetail reads it for the
        // shared-element transition.
        transitionView = view;

        // The user clicked on the card at the given position. Forward this  onto the presenter
        presenter.onChallengeClicked(position);
    }

    @Override
    public final void hideContainer() {
        ViewUtils.hide(this);

        if (null != viewable) {
            viewable.markHidden();
        }
    }

    @Override
    public final void showContainer() {
        ViewUtils.show(this);

        if (null != viewable) {
            viewable.markVisible();
        }
    }

    @Override
    public final void showLoading() {
        // The pager and the progress bar are shown alternately; hideLoading also notifies the
        // refreshing listener, which is null after onDestroy.
        ViewUtils.hide(pager);
        ViewUtils.show(progressBar);
    }

    @Override
    public final void hideLoading() {
        ViewUtils.hide(progressBar);
        ViewUtils.show(pager);

        if (null != refreshingListener) {
            refreshingListener.onRefreshFinished();
        }
    }

    @Override
    public AnalyticsSource getAnalyticsSource() {
        // The hosting context must implement AnalyticsSource, just as the methods below need it to
        // be an Activity, or the cast throws ClassCastException.
        return ((AnalyticsSource) getContext());
    }

    @Override
    public final void openLocationSettings() {
        // The result returns to the hosting Activity under this request code, not to this view.
        LocationSettings.openForResult((Activity) getContext(), settings, 9030);
    }

    @Override
    public final void hideViewAllButton() {
        ViewUtils.hide(viewAllButton);
    }

    @Override
    public final void showViewAllButton() {
        ViewUtils.show(viewAllButton);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public final void startChallengeDetail(final ChallengesDetailsInfo info, final int position) {
        final Intent intent = intentFactory.createChallengeDetailIntent(getContext(), info, position, getAnalyticsSource().getAnalyticsContext());

        // The transition name comes from the last clicked card, so a shared element exists only
        // after onChallengeCardClicked.
        final String transitionName = ViewCompat.getTransitionName(transitionView);

        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(),
                new Pair<View, String>(transitionView, transitionName));

        ActivityCompat.startActivityForResult((Activity) getContext(), intent, 1928, options.toBundle());
    }

    @Override
    public final void openRegistration() {
        com.solbetor.ui.registerlogindialog.RegistrationModalActivity.start(getContext(),
                com.solbetor.mobile.common.entities.RegistrationLoginMode.CHALLENGES, ((AnalyticsSource) getContext()), "Challenges_Card");
        ((Activity) getContext()).overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    /**
     * Activity.requestPermissions exists from API 23; the annotation only silences the lint check,
     * so callers must be on API 23 or later.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final void requestLocationPermission() {
        ((Activity) getContext()).requestPermissions(LocationPermissions.PERMISSIONS, 5);
    }

    @Override
    public final void trackLocationPermission() {
        PermissionUtils.trackPermission(getContext(), "LOCATION_PERMISSION");
    }

    @Override
    public final void showChallengePager(final ChallengesDetailsInfo info, final int position) {
        // Initialize the adapter
        if (null == adapter) {
            // The mode 1 adapter is built with the first info passed here; later calls keep that
            // instance and only replace its challenges.
            adapter = new ChallengesPagerAdapter(info, getContext(), 1);
        }

        final List<WsChallenge> challenges = info.getChallenges();

        // Clear the pager if there are no challenges
        if (ListUtils.isEmpty(challenges)) {
            pager.setAdapter(null);
            return;
        }

        adapter.setChallenges(challenges);

        adapter.setListener(this);

        pager.setAdapter(adapter);
        // Keeps every card alive; five challenges keep up to five pages on each side, so swiping
        // does not rebuild cards.
        pager.setOffscreenPageLimit(challenges.size());
        pager.setCurrentItem(position);

        ViewUtils.show(pager);
    }

    @Override
    public void onPageSelected(final int position) {
        presenter.setPosition(position);

        // Notify the presenter if the final card is viewed
        if (position == pager.getAdapter().getCount() - 1) {
            presenter.recordFinalCardImpression();
        }
    }


    @Override
    public final void showErrorState() {
        // A fresh mode 2 adapter with no info; the cached success adapter stays intact, so a later
        // showChallengePager reinstalls it.
        final ChallengesPagerAdapter errorAdapter = new ChallengesPagerAdapter(null, getContext(), 2);
        errorAdapter.setListener(this);

        pager.setAdapter(errorAdapter);
        pager.setCurrentItem(0);

        hideViewAllButton();
    }

    @Override
    public final void showEmptyState() {
        // Same as the error state but in mode 3; both states hide the view-all button.
        final ChallengesPagerAdapter noContentAdapter = new ChallengesPagerAdapter(null, getContext(), 3);
        noContentAdapter.setListener(this);

        pager.setAdapter(noContentAdapter);
        pager.setCurrentItem(0);

        hideViewAllButton();
    }

    @Override
    public final boolean isLocationAvailable() {
        return PermissionUtils.isLocationAvailable(getContext());
    }

    private boolean isSettingEnabled() {
        return settings.isLocationEnabled();
    }

    @Override
    public final boolean canUseLocation() {
        // Both the runtime permission and the device location setting must allow it.
        return isLocationAvailable() && isSettingEnabled();
    }

    @Override
    public final boolean needsRationale() {
        return PermissionUtils.shouldShowRationale(permissionChecker, ((Activity) getContext()));
    }

    @Override
    public final boolean hasLocationPermission() {
        return PermissionUtils.hasLocationPermission((Activity) getContext());
    }

    @Override
    public final void onViewAllClicked() {
        // Reached from the adapter's listener, while the button goes through handleViewAllClick;
        // both do nothing without a listener.
        if (null != listener) {
            listener.onViewAllClicked();
        }
    }

    @Override
    public final boolean isNetworkAvailable() {
        // A new NetworkUtils on each call, so the answer reflects the connection at that moment.
        return new NetworkUtils(getContext()).isConnected();
    }

    /**
     * Refresh the pager and retrieve the challenges
     */
    public final void refresh() {
        presenter.loadChallenges();
    }

    /**
     * Force refresh on the container
     */
    @Override
    public final void forceRefresh() {
        presenter.forceRefresh();
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModel(Class<T> model) {
        if (getContext() instanceof FragmentActivity) {
            return new ViewModelProvider((FragmentActivity) getContext()).get(model);
        }

        // Outside a FragmentActivity, a new unscoped instance is created on each call, so its
        // state is neither shared nor retained.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(model);
    }

    @Override
    public final <T extends ViewModel> ViewModel getViewModelFromFactory(Class<T> model, ViewModelProvider.Factory factory) {
        return new ViewModelProvider((FragmentActivity) getContext(), factory).get(model);
    }

    private void handleViewAllClick() {
        if (null != listener) {
            listener.onViewAllClicked();
        }
    }

    public void setListener(final ViewAllListener listener) {
        this.listener = listener;
    }

    public void setContentType(final HomeSection.ContentType contentType) {
        // Ignored until a presenter exists.
        if (null != presenter) {
            presenter.onContentTypeChanged(contentType);
        }
    }

    public void setRefreshingListener(final HomeSection.RefreshingListener listener) {
        this.refreshingListener = listener;
    }
    
    public void setRow(final int row){
        // Each row assignment records an impression through the presenter.
        presenter.recordImpression(row);
    }

    public void setViewable(@Nullable final Viewable viewable) {
        this.viewable = viewable;
    }


    public interface ViewAllListener {
        void onViewAllClicked();
    }
}
