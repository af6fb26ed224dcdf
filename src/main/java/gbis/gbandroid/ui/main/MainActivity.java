/*
 * Hosts the main screen. A Conductor router attached to contentLayout holds the stack of screen
 * controllers, rooted at a HomeController tagged "Home". MainPresenter, BottomNavigationPresenter,
 * NotificationController and ToolbarController are built in onReady and wired to each other and to
 * the router's change events. Launch intents may carry a screen name and a search term;
 * onIntentExtras consumes them and showInitialScreen turns them into one presenter call. Lifecycle
 * callbacks, back presses, activity and permission results and saved state are forwarded to the
 * presenters, and the MainHost methods let them push, pop and inspect screens by tag.
 */
package gbis.gbandroid.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import gbis.gbandroid.R;
import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.responses.BottomBarNotification;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;
import com.solbetor.ui.broadcast.BroadcastActivity;
import com.solbetor.ui.station.StationListContestRow;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.home.HomeController;

import java.util.Arrays;
import java.util.List;

import unnamed.App;
import unnamed.BottomNavigationPresenter;
import unnamed.DebugTool;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.HomeScreenEvent;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.MainHost;
import unnamed.MainPresenter;
import unnamed.MainView;
import unnamed.ErrorDialog;
import unnamed.NagDialogFragment;
import unnamed.NagHelper;
import unnamed.NagListener;
import unnamed.NotificationController;
import unnamed.PermissionResultEvent;
import unnamed.PermissionUtils;
import unnamed.SavedState;
import unnamed.ToolbarController;
import com.solbetor.mobile.common.utils.ViewUtils;

public class MainActivity extends GbActivity implements MainView, MainHost {

    public static final String CLASS_NAME = MainActivity.class.getCanonicalName();
    private List<String> screenNames;

    /**
     * Builds a plain launch intent. FLAG_ACTIVITY_CLEAR_TOP is OR-ed into the flags, so an
     * existing MainActivity in the task comes forward and the activities above it are cleared.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Same as createIntent, but it can name a screen to open. A null screen adds no extra, so
     * initialScreen stays null and showInitialScreen does nothing.
     */
    public static Intent createIntentForScreen(Context context, String screenToShow) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (screenToShow != null) {
            intent.putExtra("extra_screen_to_show", screenToShow);
        }
        return intent;
    }

    /**
     * Both extras are written only for a non-empty term; otherwise the intent just clears to the
     * main screen. The search also needs a non-null targetScreen, because showInitialScreen checks
     * the screen before it checks the term.
     */
    public static Intent createIntentForSearch(Context context, String searchTerm, String targetScreen) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(searchTerm)) {
            intent.putExtra("extra_screen_to_show", targetScreen);
            intent.putExtra("extra_search_term", searchTerm);
        }
        return intent;
    }

    private ToolbarController toolbarController;
    private MainPresenter presenter;
    private BottomNavigationPresenter bottomNavigationPresenter;
    private NotificationController notificationController;

    @BindView(R.id.bottomNavigationBar)
    public AHBottomNavigation bottomNavigationBar;
    @BindView(R.id.contentLayout)
    public ViewGroup contentLayout;
    @BindView(R.id.instantWinContainer)
    public FrameLayout instantWinContainer;
    /**
     * Conductor router over contentLayout that holds the screen backstack; it stays null until
     * onReady runs initContentController.
     */
    private Router toolbarManager;
    /**
     * Launch extras consumed by onIntentExtras and read by showInitialScreen once onReady has
     * built the presenter.
     */
    private String initialScreen;
    private String initialSearchTerm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the list is already set for anything the base
        // onCreate calls back into.
        screenNames = Arrays.asList("FindGas", "SearchFromHome", "Coupons",
                "ProfileLoggedIn", "ProfileLoggedOut", "Win");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The @BindView fields stay null until this bind runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void onFirstStart() {
        super.onFirstStart();

        showPendingNagOrBroadcast();
        if (eventBus.isDebugMode()) {
            DebugTool.INSTANCE.show(this, "Home Screen Debug Tool Active!", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onReady() {
        // The router must exist first: ToolbarController takes it in its constructor, and
        // getScreen, addScreen and the other host methods all read it.
        initContentController();

        toolbarController = new ToolbarController(toolbarManager);
        presenter = new MainPresenter(this);
        bottomNavigationPresenter = new BottomNavigationPresenter(appBarLayout, presenter, this);
        notificationController = new NotificationController(bottomNavigationBar, presenter, this);
        presenter.attachBottomNavigation(bottomNavigationPresenter);


        // The change listener is added before showInitialScreen, so the toolbar controller sees
        // the first push the presenter makes.
        toolbarManager.addChangeListener(toolbarController);
        toolbarController.bindBottomNavigation(bottomNavigationPresenter);
        toolbarController.bindNotifications(notificationController);
        toolbarController.init();

        //start first screen
        showInitialScreen();

        EventLogger.post(new HomeScreenEvent());
    }

    /**
     * Example: screen "Coupons" with no term calls navigateTo("Coupons", false). Any screen with
     * term "SEARCH_FAVORITES" shows favorites, and any other term runs a search. A term without a
     * screen is ignored.
     */
    private void showInitialScreen() {
        if (initialScreen != null) {
            if (initialSearchTerm != null) {
                if (initialSearchTerm.equals("SEARCH_FAVORITES")) {
                    presenter.showFavorites(false);
                } else {
                    presenter.search(initialSearchTerm, false);
                }
            } else {
                presenter.navigateTo(initialScreen, false);
            }
        }
    }

    @Override
    protected void onIntentExtras(Bundle bundle) {
        super.onIntentExtras(bundle);

        // Extras are read from the given bundle but removed from getIntent(), so the same screen
        // request is not replayed if onIntentExtras runs again for this intent.
        if (getIntent().hasExtra("extra_screen_to_show")) {
            initialScreen = bundle.getString("extra_screen_to_show");
            getIntent().removeExtra("extra_screen_to_show");
        }

        if (getIntent().hasExtra("extra_search_term")) {
            initialSearchTerm = bundle.getString("extra_search_term");
            getIntent().removeExtra("extra_search_term");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        presenter.onActivityResult(request, result, data);
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the presenters and detaches toolbarController from the router before
        // super.onDestroy. These calls expect onReady to have run.
        bottomNavigationPresenter.destroy();
        notificationController.destroy();
        presenter.destroy();
        toolbarManager.removeChangeListener(toolbarController);
        toolbarController.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // presenter is created in onReady, so onStart and onStop can run while it is still null;
        // this check skips them in that case.
        if (presenter != null) {
            presenter.detach();
            presenter.stop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        if (presenter != null) {
            presenter.attach();
            presenter.start();
        }
        super.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            // The presenter sees the new intent before its extras are copied into initialScreen
            // and initialSearchTerm.
            presenter.onNewIntent(intent);
        }
        onIntentExtras(intent.getExtras());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        bottomNavigationPresenter.saveState(outState);
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bottomNavigationPresenter.restoreState(savedInstanceState);
        presenter.restoreState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the presenter, then to the router's backstack. The activity's default
        // back runs only when neither of them consumes the press.
        if (!presenter.onBackPressed() && !toolbarManager.handleBack()) {
            super.onBackPressed();
        }
    }

    private void initContentController() {
        // Passing savedState lets Conductor rebuild the previous backstack after recreation. The
        // Home root is set only when nothing was restored.
        toolbarManager = Conductor.attachRouter(this, contentLayout, savedState);

        if (!toolbarManager.hasRootController()) {
            RouterTransaction homeEntry = RouterTransaction.with(new HomeController(savedState));
            // isHomeScreenOnTop, popTo and getScreen look up this "Home" tag.
            homeEntry.tag("Home");
            toolbarManager.setRoot(homeEntry);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_older_main;
    }

    @Override
    public String getAnalyticsContext() {
        return "Home";
    }

    @Override
    @Nullable
    public String getScreenName() {
        return "Home";
    }

    @Override
    public Controller getScreen(String name) {
        return toolbarManager.getControllerWithTag(name);
    }

    @Override
    public void addScreen(RouterTransaction screenEntry) {
        toolbarManager.pushController(screenEntry);
    }

    @Override
    public void popTo(String screenName) {
        toolbarManager.popToTag(screenName);
    }

    @Override
    public void resume() {
        // Skipped until the router exists and while Home is on top, so only pushed screens get the
        // resume call.
        if (toolbarManager != null && !isHomeScreenOnTop()) {
            ToolbarController.resume(toolbarManager);
        }
    }

    @Override
    public void refresh() {
        ToolbarController.refresh(toolbarManager);
    }

    @Override
    @Nullable
    public RouterTransaction getTopScreen() {
        // The top of the stack is the last backstack entry; an empty stack gives null instead of
        // an index error.
        return toolbarManager.getBackstackSize() == 0 ? null : toolbarManager.getBackstack().get(toolbarManager.getBackstackSize() - 1);
    }

    @Override
    public String getTopScreenName() {
        RouterTransaction screen = getTopScreen();
        return screen == null ? null : screen.tag();
    }

    @Override
    public int getScreenCount() {
        return toolbarManager.getBackstackSize();
    }

    @Override
    public List<RouterTransaction> getScreens() {
        return toolbarManager.getBackstack();
    }

    private boolean isHomeScreenOnTop() {
        return getTopScreen() != null && "Home".equals(getTopScreen().tag());
    }

    @Override
    public void startBroadcast(Broadcast broadcast) {
        // Only broadcasts that carry a modal open BroadcastActivity; null and modal-less
        // broadcasts are ignored.
        if (broadcast != null && broadcast.getModal() != null) {
            startActivity(BroadcastActivity.newIntent(this, broadcast));
        }
    }

    @Override
    public void refreshBottomNavigation() {
        // Tabs refresh only when the toolbar reports Home as the current screen. Before onReady,
        // or on any other screen, the call does nothing.
        if (bottomNavigationPresenter == null || !"Home".equals(toolbarController.getCurrentScreenName())) {
            return;
        }

        bottomNavigationPresenter.refreshTabs();
    }

    @Override
    public void showFavoritesError() {
        ErrorDialog.newInstance(getString(R.string.messageError_favoritesForMembers)).show(getFragmentManager(), ErrorDialog.TAG);
    }

    @Override
    public MainHost getHost() {
        return this;
    }

    @Override
    public Broadcast getActiveBroadcast() {
        return eventBus.getActiveBroadcast();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are re-posted on the default EventBus as a PermissionResultEvent, so any
        // subscriber can receive them.
        EventBus.getDefault().post(new PermissionResultEvent(requestCode, permissions, grantResults));
    }

    @Override
    public boolean hasLocationPermission() {
        return PermissionUtils.hasLocationPermission(this);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.show(this, view);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hide(this, view);
    }

    @Override
    public void updateToolbarTitle() {
        if (getTopScreen() != null) {
            // The title comes from the controller of the top screen; with an empty stack the title
            // is left unchanged.
            setTitle(ToolbarController.getTitle(getTopScreen().controller()));
        }
    }

    public void showPendingNagOrBroadcast() {
        NagHelper nagHelper = new NagHelper();

        // When NagHelper returns a rate-nag intent it wins over the dialog, so at most one prompt
        // appears per call.
        Intent rateNagIntent = nagHelper.buildIntent(this, eventBus);
        if (rateNagIntent != null) {
            startActivity(rateNagIntent);
        } else {
            NagDialogFragment dialog = nagHelper.buildDialog(eventBus);
            if (dialog != null) {
                dialog.setListener(new NagListener(this, null));
                dialog.show(getSupportFragmentManager(), "NagDialogFragment");
            }
        }
    }

    @Override
    public void updateNotifications(BottomBarNotification bottomBarNotification) {
        notificationController.update(bottomBarNotification);
    }

    public MainPresenter getToolbarPresenter() {
        return presenter;
    }

    @Override
    public Bundle getSavedState() {
        return savedState;
    }

    @Override
    public List<String> getScreenNames() {
        return screenNames;
    }

    @Override
    public String getLocationLabel() {
        return getString(R.string.label_current_location);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideInstantWin() {
        // Removes the contest row and collapses the container; before the views are bound this
        // does nothing.
        if (instantWinContainer != null) {
            instantWinContainer.removeAllViews();
            instantWinContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInstantWin(final WsInstantWinContest contest) {
        if (instantWinContainer != null) {
            // The row spans the container's width at its natural height and sits on the bottom
            // edge.
            FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerLayoutParams.gravity = Gravity.BOTTOM;

            StationListContestRow streamerContainer = new StationListContestRow(this);
            streamerContainer.setLayoutParams(bannerLayoutParams);
            streamerContainer.setContestEntryDetails(contest.getContestEntryDetails());
            // Action claims this contest through the presenter; close only hides the banner.
            streamerContainer.setContestRowListener(new StationListContestRow.ContestRowListener() {
                @Override
                public void onAction() {
                    presenter.claimContest(contest);
                }

                @Override
                public void onClose() {
                    hideInstantWin();
                }
            });

            if (instantWinContainer != null) {
                // Any previous row is removed first, so at most one contest banner is shown.
                instantWinContainer.removeAllViews();
                instantWinContainer.setVisibility(View.VISIBLE);
                instantWinContainer.addView(streamerContainer, streamerContainer.getLayoutParams());
            }
        }
    }

    @Override
    public void showFragment(Object tag) {
        SavedState.show(getSupportFragmentManager(), tag);
    }

    @Override
    public void hideFragment(Object tag) {
        SavedState.hide(getSupportFragmentManager(), tag);
    }

}
