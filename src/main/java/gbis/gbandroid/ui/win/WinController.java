/*
 * Hosts the Win screen: a pull-to-refresh list of challenge cards, an error panel and an
 * achievements button. All decisions go to a WinPresenter created in the constructor. Lifecycle
 * callbacks are forwarded to the presenter, which calls back through the WinView methods to show
 * errors, toggle refreshing, navigate and request location access. The presenter lives as long as
 * the controller, while views are bound in onCreateView and unbound in onDestroyView, so several
 * callbacks check the bound fields or the view for null first. Switches over ErrorType choose the
 * error title, summary, button label and image.
 */
package gbis.gbandroid.ui.win;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout;
import com.solbetor.mobile.win.ui.ChallengesErrorContainer;
import gbis.gbandroid.ui.win.achievements.AchievementsActivity;
import com.solbetor.mobile.win.challenges.ChallengeCardView;
import gbis.gbandroid.ui.win.registers.WinRegisterActivity;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.BaseController;
import com.solbetor.mobile.common.entities.ErrorType;
import unnamed.LocationPermissions;
import unnamed.LocationUtils;
import unnamed.MainNavigator;
import unnamed.Presenter;
import unnamed.RefreshableView;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.WinPresenter;
import unnamed.WinView;

public class WinController extends BaseController implements WinView, RefreshableView {

    @BindView(R.id.swipeRefreshLayout)
    public GBSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.errorLayout)
    public LinearLayout errorLayout;
    @BindView(R.id.errorContainer)
    public ChallengesErrorContainer errorContainer;
    @BindView(R.id.achievementsButton)
    public LinearLayout achievementsButton;
    private WinPresenter presenter;
    private Unbinder unbinder;

    public WinController(Bundle args) {
        super(args);
        // Created here rather than with the view, so it outlives each view it serves and supplies
        // the adapter set on every new RecyclerView.
        presenter = new WinPresenter(this);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.controller_win, container, false);
        // Binding must come before the setup calls, which use the bound fields; the Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setupSwipeRefresh();
        setupRecyclerView();
        return view;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        presenter.onAttach();
    }

    @Override
    protected void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);
        presenter.onActivityResumed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        presenter.onDetach();
    }

    @Override
    protected void onSaveViewState(@NonNull View view, @NonNull Bundle savedViewState) {
        // The presenter writes its state before the superclass saves the view hierarchy; restore
        // follows the same order.
        presenter.onSaveViewState(savedViewState);
        super.onSaveViewState(view, savedViewState);
    }

    @Override
    protected void onRestoreViewState(@NonNull View view, @NonNull Bundle savedViewState) {
        presenter.onRestoreViewState(savedViewState);
        super.onRestoreViewState(view, savedViewState);
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        // Emptying the view cache and detaching the adapter lets the old RecyclerView and its item
        // views go, even though the presenter that supplied the adapter lives on.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(null);
        unbinder.unbind();
        super.onDestroyView(view);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void refresh() {
        // The spinner is shown before the presenter is asked to reload, so feedback appears at
        // once.
        setRefreshing(true);
        presenter.refresh();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Calls from the presenter can arrive after unbinding, when ButterKnife has cleared this
        // field, so they are skipped.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    @Override
    public void showTab(int position) {
        MainNavigator mainNavigator = getMainNavigator();
        if (mainNavigator != null) {
            mainNavigator.showTab(position);
        }
    }

    @Override
    public void refreshNavigator() {
        if (getMainNavigator() != null) {
            getMainNavigator().refresh();
        }
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public void scrollToTop() {
        // Scrolls only while a view exists, since the bound RecyclerView is cleared along with it.
        if (getView() != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void showError(ErrorType errorType) {
        showError(errorType, false);
    }

    @Override
    public void showError(ErrorType errorType, boolean hasAtLeastTwoChallenges) {
        if (errorContainer != null) {
            errorContainer.setErrorId(errorType);
            errorContainer.setMessage(GBApplication.getInstance().getString(getErrorTitleRes(errorType)));
            errorContainer.setSummaryTextView(GBApplication.getInstance().getString(getErrorSummaryRes(errorType, hasAtLeastTwoChallenges)));
            errorContainer.setErrorImageDrawable(getErrorImageRes(errorType));
            // The presenter handles the button and receives the error type set just above.
            errorContainer.setErrorContainerListener(presenter);
            errorContainer.setButtonText(GBApplication.getInstance().getString(getButtonTextRes(errorType)));

            if (hasAtLeastTwoChallenges) {
                errorContainer.getErrorImage().setVisibility(View.GONE);
            } else {
                errorContainer.getErrorImage().setVisibility(View.VISIBLE);
            }

            errorContainer.setVisibility(View.VISIBLE);
            setRefreshing(false);
            setRefreshEnabled(false);
        }
    }

    @Override
    public void hideError() {
        ViewUtils.hide((View) errorContainer);
        setRefreshEnabled(true);
    }

    @Override
    public boolean isLocationEnabled() {
        return App.getInstance().getLocationProvider().isLocationEnabled();
    }

    @Override
    public boolean hasLocationPermission() {
        return LocationUtils.hasLocationPermission((Context) getActivity());
    }

    @Override
    public boolean canUseLocation() {
        // Location is usable only when both the runtime permission is granted and the system
        // location setting is on.
        return hasLocationPermission() && isLocationEnabled();
    }

    @Override
    public boolean shouldRequestPermission() {
        return LocationUtils.shouldRequestPermission(App.getInstance().getDataManager(), getActivity());
    }

    @Override
    public void requestLocationPermission() {
        requestPermissions(LocationPermissions.PERMISSIONS, 5);
    }

    @Override
    public void openLocationSettings() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public boolean canRequestLocationPermission() {
        return LocationUtils.canRequestLocationPermission(getActivity());
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    @OnClick(R.id.achievementsButton)
    public void onChallengeAwardsClicked() {
        presenter.onAchievementsClicked();
    }

    @Override
    public void openAchievements() {
        startActivity(AchievementsActivity.newIntent(getActivity()));
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
        }
    }

    @Override
    public void openRegistration() {
        startActivity(WinRegisterActivity.newIntent(getActivity(), 11));
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
        }
    }

    @Override
    public void requestEnableLocation() {

        if (getActivity() != null) {
            App.getInstance().getLocationProvider().requestEnableLocation(getActivity(), 1936);
        }
    }

    @Override
    public void startActivityRouter() {
        // Registers the presenter for updates from the app-wide location provider.
        App.getInstance().getLocationProvider().addLocationListener(presenter);
    }

    @StringRes
    private int getErrorTitleRes(ErrorType errorType) {
        // Any type not named in the switch keeps the no-results title; the summary, button and
        // image lookups below follow the same pattern of a default followed by overrides.
        int errorTitle = R.string.messageError_challengesNoResults_Title;

        switch (errorType) {
            case NoNetworkConnectivity:
                errorTitle = R.string.messageError_noResultsNetwork_Title;
                break;
            case NoGPS:
                errorTitle = R.string.challenges_enable_location_services_title;
                break;
            case NotLoggedInAndNoGps:
                errorTitle = R.string.messageError_challengesNoLoggedIn;
                break;
            case NoGPSRequestPermission:
            case NoGPSPermissionRequired:
                errorTitle = R.string.mainactivity_location_perm_error_msg_title;
                break;
        }

        return errorTitle;
    }

    @StringRes
    private int getErrorSummaryRes(ErrorType errorType, boolean hasAtLeastTwoChallenges) {
        int errorTitle = R.string.messageError_challengesNoResults;

        switch (errorType) {
            case NoNetworkConnectivity:
                errorTitle = R.string.messageError_noResultsNetwork;
                break;
            case NoGPS:
                errorTitle = R.string.challenges_enable_location_services_summary;
                break;
            case NotLoggedInAndNoGps:
                errorTitle = R.string.messageErrorText_challengesNoLoggedIn;
                break;
            case NoGPSRequestPermission:
            case NoGPSPermissionRequired:
                // Only the two permission errors depend on the challenge count; every other case
                // ignores it.
                errorTitle = hasAtLeastTwoChallenges ? R.string.challenges_location_perm_error_msg_with_challenges : R.string.challenges_location_perm_error_msg_without_challenges;
                break;
        }

        return errorTitle;
    }

    @StringRes
    private int getButtonTextRes(ErrorType errorType) {
        // The three location-related types get the enable-location label; every other type gets
        // try again.
        int buttonTextRes = R.string.button_tryAgain;

        switch (errorType) {
            case NoGPS:
            case NoGPSRequestPermission:
            case NoGPSPermissionRequired:
                buttonTextRes = R.string.button_enable_location;
                break;
        }

        return buttonTextRes;
    }

    @DrawableRes
    private int getErrorImageRes(ErrorType errorType) {
        int imageRes = R.drawable.icon_error_no_challenges;

        switch (errorType) {
            case NoGPS:
            case NoGPSRequestPermission:
            case NoGPSPermissionRequired:
                imageRes = R.drawable.icon_challenges_not_found;
                break;
            case NoNetworkConnectivity:
                imageRes = R.drawable.icon_error_cant_find;
                break;
        }

        return imageRes;
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(presenter);
        // Reflects a refresh the presenter already has running, for example when the view is
        // recreated during a load.
        setRefreshing(presenter.isRefreshing());
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_highways, R.color.go_green, R.color.sunset_red);
    }

    private void setupRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Reports the card with its previous seen flag and then marks it seen, so later
                // attachments of the same view pass true.
                if (view instanceof ChallengeCardView) {

                    //Track challenge card seen
                    ChallengeCardView challengeCardView = (ChallengeCardView) view;
                    presenter.onChallengeSeen(challengeCardView.getChallenge(), challengeCardView.getHasBeenSeen());
                    challengeCardView.setHasBeenSeen(true);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        recyclerView.setAdapter(presenter.getAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Asks for more only once scrolling has settled with the last adapter item
                // visible. Example: with 20 items, a last visible position of 19 equals 20 - 1, so
                // loadMore runs; at position 18 it does not. An empty list gives -1 on both sides,
                // so it also triggers.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        recyclerView.getAdapter() != null &&
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Win";
    }

    @Override
    public String getAnalyticsContext() {
        return "Achievements";
    }

    @Override
    public ActivityContext getActivityContext() {
        // The controller itself serves as the activity context.
        return WinController.this;
    }

}
