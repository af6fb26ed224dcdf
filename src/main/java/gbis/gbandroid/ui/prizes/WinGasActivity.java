/*
 * Runs the win-gas prize screen. It fetches the recent winners list and the user's prize results
 * through QueryDispatcher under result codes 1100 and 1101, and onQueryResult stores and displays
 * them. showLoading, showNoNetworkError and showContent switch among the loader, the error
 * container and the root layout. Winners, results, member info and the video count are saved
 * fields, so onLoadCachedData can redraw them and query again only when something is missing.
 * Event-bus handlers bring in watched-video counts, earned points and new member info, update
 * memberInfo, and redraw through refreshUi or showResults.
 */
package gbis.gbandroid.ui.prizes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ads.videoads.WatchVideoActivity;
import gbis.gbandroid.entities.PrizeMemberInfo;
import gbis.gbandroid.entities.PrizeResults;
import gbis.gbandroid.entities.responses.v2.WsWinners;
import gbis.gbandroid.queries.v2.PrizeQuery;
import gbis.gbandroid.queries.v2.WinnersListQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.login.LoginActivity;
import gbis.gbandroid.ui.prizes.submit.WinGasSubmitActivity;
import gbis.gbandroid.ui.prizes.winners.RecentWinners;
import gbis.gbandroid.ui.prizes.winners.WinnersActivity;
import gbis.gbandroid.ui.registration.RegistrationActivity;
import gbis.gbandroid.ui.stationsearch.list.ListErrorContainer;

import unnamed.Analytics;
import unnamed.Bus;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;
import unnamed.SavedState;
import unnamed.UnhandledEvent;
import unnamed.WatchVideoFragment;
import unnamed.WinGasEvents;

public class WinGasActivity extends GbActivity implements QueryDispatcher.QueryResultListener, ListErrorContainer.ErrorActionListener {
    private static final String className = WinGasActivity.class.getName();
    /**
     * Saved fields survive recreation; onLoadCachedData redraws from them before deciding whether
     * to query.
     */
    @SavedState.Saved
    private WsWinners winners;
    @SavedState.Saved
    private PrizeResults results;
    @SavedState.Saved
    private PrizeMemberInfo memberInfo;

    /**
     * Stays -1 until a ViewsRemainingEvent sets it; refreshUi and onExtraAction pass it on as it
     * is.
     */
    @SavedState.Saved
    private int watchVideoCount = -1;

    /**
     * Read in onLoadCachedData and used by showContent for both fades.
     */
    private int animationDuration;

    private WatchVideoFragment watchVideoFragment;
    private RecentWinners recentWinners;
    private WinGasBanner banner;
    private WinGasUserActionView userActionView;
    private CountdownView countdown;
    private ListErrorContainer errorContainer;
    private ProgressBar loader;
    private LinearLayout rootLayout;
    private Handler handler = new Handler(Looper.getMainLooper());

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WinGasActivity.class);
        return intent;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_prizes_win_gas;
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_screen_name_member_prize);
    }

    @Override
    protected final void onRegisterQueryListener() {
        QueryDispatcher.register(this);
    }

    @Override
    public final void onQueryResult(final QueryDispatcher.QueryResult result) {
        // These are the codes that loadWinners and loadPrizes pass to QueryDispatcher.execute.
        switch (result.code) {
            case 1100:
                // A failed winners response is dropped without an error; only a failed prize
                // response shows the error view.
                if (ResponseValidator.isValid(this, result)) {
                    winners = (WsWinners) result.data.getPayload();
                    showWinners(winners);
                }
                break;
            case 1101:
                if (!ResponseValidator.isValid(this, result)) {
                    showError();
                } else {
                    results = (PrizeResults) result.data.getPayload();
                    // Member info is kept apart from results because openGetTickets and the points
                    // events read and change it directly.
                    memberInfo = results.getMemberInfo();
                    showResults(results);
                }
                break;
        }
    }

    @Override
    protected final void initViews() {
        banner = (WinGasBanner) findViewById(R.id.activity_prizes_win_gas_banner);
        countdown = (CountdownView) findViewById(R.id.fragment_prizes_win_gas_countdown);
        userActionView = (WinGasUserActionView) findViewById(R.id.fragment_prizes_win_gas_user_action);
        recentWinners = (RecentWinners) findViewById(R.id.fragment_prizes_win_gas_recent_winners);
        rootLayout = (LinearLayout) findViewById(R.id.fragment_prizes_win_gas_root);
        errorContainer = (ListErrorContainer) findViewById(R.id.fragment_prizes_win_gas_error);
        loader = (ProgressBar) findViewById(R.id.fragment_prizes_win_gas_loader);
    }

    @Override
    protected final void setupActionBar(ActionBar actionBar) {
        actionBar.setTitle(getString(R.string.activity_win_gas_title));
    }

    @Override
    protected final void onRegisterCallbacks() {
        errorContainer.setListErrorContainerListener(this);
        userActionView.setActionButtonClick(userActionListener);
        recentWinners.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openWinners();
            }
        });
    }

    /**
     * This field is set by an initialiser, so it already exists when onRegisterCallbacks hands it
     * to the user action view.
     */
    private WinGasUserActionView.ActionListener userActionListener = new WinGasUserActionView.ActionListener() {
        @Override
        public final void onEnterPrizeClick() {
            Analytics.trackEvent("UI", getString(R.string.analytics_event_sign_up), "Button");
            Intent intent = RegistrationActivity.createIntentWithSkip(WinGasActivity.this, false, null);
            startActivity(intent);
        }

        @Override
        public final void onGetEntriesClick() {
            openGetTickets();
        }

        @Override
        public final void onLoginClick() {
            openLogin();
        }

        @Override
        public final void onExtraAction() {
            // The count may still be -1 if no ViewsRemainingEvent has arrived.
            Intent intent = WatchVideoActivity.createIntentWithViews(WinGasActivity.this, watchVideoCount);
            startActivity(intent);
        }
    };

    @Override
    protected final void onCreateActivity(final Bundle savedInstanceState, final Bundle persistentState) {
        super.onCreateActivity(savedInstanceState, persistentState);

        // Register for the events
        if (!Bus.getDefault().isRegistered(this)) {
            Bus.getDefault().register(this);
        }

        // Retained fragments
        FragmentManager fm = getFragmentManager();
        // Looking the fragment up by tag first reuses one that is already attached instead of
        // adding a second.
        watchVideoFragment = (WatchVideoFragment) fm.findFragmentByTag(WatchVideoFragment.class.getCanonicalName());
        if (watchVideoFragment == null) {
            watchVideoFragment = WatchVideoFragment.newInstance();
            fm.beginTransaction().add(watchVideoFragment, WatchVideoFragment.class.getCanonicalName()).commit();
        }
    }

    @Override
    protected final void onLoadCachedData() {
        // Set here because showResults, called just below, may run showContent.
        animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Show cached data
        if (winners != null) {
            showWinners(winners);
        }

        // Show cached results
        if (results != null) {
            showResults(results);
        }

        // Load missing data
        if (winners == null || results == null) {
            loadWinners();
        }
    }

    @Override
    protected final void onResumeScreen() {
        super.onResumeScreen();
    }

    @Override
    protected final void onPauseScreen() {
        super.onPauseScreen();
    }

    @Override
    protected final void onUnregisterListeners() {
        super.onUnregisterListeners();
        QueryDispatcher.unregister(this);

        // Unregister on eventBus
        Bus.getDefault().unregister(this);
    }

    @Override
    public final boolean onCreateMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_win_gas, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the menu, which holds the login item, hidden for members;
        // refreshIfLoggedIn calls invalidateOptionsMenu so this is checked again after login.
        return !userPrefs.isMember();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The superclass result is ignored; only the login item counts as handled here.
        super.onOptionsItemSelected(item);

        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_win_gas_login:
                openLogin();
                result = true;
                break;
        }
        return result;
    }

    @Override
    protected final void onLoadData() {
        // Restarts the countdown from cached results; startCountdownTo cancels any timer already
        // running, so repeated calls don't stack timers.
        if (results != null && results.getDraw() != null) {
            countdown.startCountdownTo(results.getDraw().getDrawDate());
        }

        // Start the watch video
        if (GBApplication.getInstance().getUserPrefs().isMember()) {
            watchVideoFragment.start();
        }
        refreshUi();
    }

    @Override
    protected final void onUnloadData() {
        // Stops the countdown's timer while the data is unloaded; onLoadData starts it again.
        countdown.cancelTimer();
    }

    private void showError() {
        final String message = getString(R.string.error_container_no_network_message);
        final String button = getString(R.string.error_container_no_network_button_message);
        // Id -1 makes the retry button lead to onErrorAction, which reloads both queries.
        errorContainer.setErrorId(-1);
        errorContainer.setMessage(message);
        errorContainer.setButtonText(button);
        showNoNetworkError();
    }

    private void showLoading() {
        errorContainer.setVisibility(View.GONE);
        // Cancelling a running fade-out keeps its end listener from hiding the loader just made
        // visible. The alpha is reset because showContent fades the loader to 0.
        loader.animate().cancel();
        loader.setAlpha(1f);
        loader.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
    }

    private void showNoNetworkError() {
        errorContainer.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
        loader.setVisibility(View.GONE);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            refreshUi();
        }
    };

    private void showContent() {
        // The content fades in from fully transparent; setListener(null) clears any listener left
        // on this view's animator.
        rootLayout.setAlpha(0f);
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.animate().alpha(1f).setDuration(animationDuration).setListener(null);
        // The loader fades out and is set to GONE only when the fade ends.
        loader.animate().alpha(0f).setDuration(animationDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                loader.setVisibility(View.GONE);
            }
        });
    }

    private void loadWinners() {
        showLoading();
        // The prize query goes out before the winners query; each result comes back to
        // onQueryResult under its own code.
        loadPrizes();
        WinnersListQuery query = new WinnersListQuery(this, queryHelper.getQueryParams());
        QueryDispatcher.execute(getServiceTag(), 1100, query);
    }

    private void loadPrizes() {
        PrizeQuery query = new PrizeQuery(this, queryHelper.getQueryParams());
        QueryDispatcher.execute(getServiceTag(), 1101, query);
    }

    /**
     * Acts only for members: it redraws the menu, fetches the prize results again and shows the
     * loader until they arrive. The winners list is not reloaded.
     */
    private void refreshIfLoggedIn() {
        if (userPrefs.isMember()) {
            invalidateOptionsMenu();
            loadPrizes();
            showLoading();
        }
    }

    public final void openWinners() {
        Analytics.trackEvent("UI", getString(R.string.analytics_event_prize_winners), "Button");
        // Needs results to be loaded, since the current draw is passed along with the cached
        // winners.
        startActivity(WinnersActivity.createIntent(this, winners, results.getDraw()));
    }

    public final void openGetTickets() {
        Analytics.trackEvent("UI", getString(R.string.analytics_event_prize_get_tickets), "Button");
        // Passes the member info and the draw's points per entry to the submit screen.
        startActivity(WinGasSubmitActivity.createIntent(this, memberInfo, results.getDraw().getPointsPerEntry()));
    }

    @Override
    public final void onErrorAction(final int errorId) {
        // Only id -1, set by showError, is handled, and it reloads both queries.
        switch (errorId) {
            case -1:
                loadWinners();
                break;
        }
    }

    /**
     * Every call restarts the countdown and replays the fade-in, including the calls from the
     * member info and points events.
     */
    private void showResults(final PrizeResults results) {
        // Without a draw, the countdown and the banner keep what they showed before.
        if (results.getDraw() != null) {
            String endDate = results.getDraw().getDrawDate();
            countdown.startCountdownTo(endDate);
            banner.setBannerTitle(results.getDraw());
        }

        /*
         * Show the user action view.
         */
        if (userPrefs.isMember()) {
            userActionView.updateResults(results);
        } else {
            userActionView.resetState();
        }

        /*
         * Show the content
         */
        showContent();
    }

    private void showWinners(final WsWinners winners) {
        this.winners = winners;
        recentWinners.showWinners(winners.getWinners());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // A change to the member_id preference marks a login or logout; refreshIfLoggedIn acts
        // only if the user is now a member.
        if ("member_id".equals(key)) {
            refreshIfLoggedIn();
        }
    }

    public final void openLogin() {
        Analytics.trackEvent("UI", getString(R.string.analytics_event_login), "Button");
        Intent intent = LoginActivity.createIntentWithNext(this, null);
        startActivity(intent);
    }

    private void postRefresh() {
        // runOnUiThread runs the refresh at once when called on the UI thread and posts it from
        // any other thread, so event handlers can call this from any thread.
        runOnUiThread(refreshRunnable);
    }

    private void refreshUi() {
        // The field is null until initViews runs, so early events do nothing here.
        if (userActionView != null) {
            userActionView.getWatchVideosContainer().setViewsRemaining(watchVideoCount);
            // Members with loaded results get them redrawn, members without results keep the
            // current state, and non-members are reset.
            if (results != null && userPrefs.isMember()) {
                userActionView.updateResults(results);
            }
            if (!userPrefs.isMember()) {
                userActionView.resetState();
            }
        }
    }

    @Override
    public final String getServiceTag() {
        return "WinGasWebService";
    }

    /*
     * //////////////////////////////////////////////////////////////////////////
     * Event handling.
     *
     * These methods receive the events bounced in the event bus from different
     * parts that require to provide information to this activity.
     * //////////////////////////////////////////////////////////////////////////
     */

    /*
     * Watch videos events.
     */
    public void onEvent(final WatchVideoFragment.Events.ViewsRemainingEvent event) {
        // Stores the count for refreshUi and the watch-video screen, then refreshes on the UI
        // thread.
        watchVideoCount = event.getViewsRemaining();
        postRefresh();
    }

    /*
     * Win gas events.
     */
    public void onEventMainThread(final WinGasEvents.Events.RefreshEvent event) {
        refreshUi();
    }

    public void onEventMainThread(final WinGasEvents.Events.UpdateEvent updateEvent) {
        refreshUi();
    }

    public void onEvent(final WinGasEvents.Events.ReloadRequestEvent reloadEvent) {
        postRefresh();
    }

    /*
     * Prize events. The prize submit activity can register information that
     * can be used by this activity.
     */
    public void onEventMainThread(final WinGasSubmitActivity.Events.MemberInfoEvent event) {
        PrizeMemberInfo memberInfo = event.getMemberInfo();
        // The event is ignored until the prize results have loaded, since the member info is
        // written into them.
        if (memberInfo != null && results != null) {
            this.memberInfo = memberInfo;
            results.setMemberInfo(memberInfo);
            userActionView.updateResults(results);
            // showResults also updates the action view for members, restarts the countdown and
            // replays the fade-in.
            showResults(results);
        }
    }

    public void onEventMainThread(final WatchVideoFragment.Events.PointsEarnedEvent pointsEvent) {
        if (memberInfo != null) {
            // Adds the earned points and recounts entries with integer division: 250 points at 100
            // per entry gives 2 entries.
            int totalPoints = memberInfo.getPoints() + pointsEvent.getPoints();
            memberInfo.setPoints(totalPoints);
            int entries = memberInfo.getPoints() / results.getDraw().getPointsPerEntry();
            memberInfo.setEntries(entries);
            userActionView.updateResults(results);
            showResults(results);
        }
    }

    public void onEventMainThread(final WatchVideoFragment.Events.PointsEarnedNotifyEvent pointsEvent) {
        // Makes the same point and entry update as for PointsEarnedEvent, but refreshes the screen
        // only through refreshUi, with no countdown restart or fade.
        if (results != null && memberInfo != null && userActionView != null) {
            int totalPoints = memberInfo.getPoints() + pointsEvent.getPoints();
            memberInfo.setPoints(totalPoints);
            int entries = memberInfo.getPoints() / results.getDraw().getPointsPerEntry();
            memberInfo.setEntries(entries);

            /*
             * Update the results.
             */
            postRefresh();
        }
    }

    public void onEvent(final WinGasEvents.Events.ReloadEvent event) {
        postRefresh();
    }

    public void onEvent(final UnhandledEvent event) {
        new StringBuilder("onEvent: NO SUBSCRIBER FOR EVENT ").append(event.event).append(" dropping event");
    }
}
