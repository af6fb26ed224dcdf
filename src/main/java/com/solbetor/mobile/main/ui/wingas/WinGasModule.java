/*
 * Supplies Dagger's class-keyed map of Android injectors for the Win tab view and its three pages.
 * Each factory returns an injector that assigns the view's fields directly. The challenge-list and
 * points factories also build the page's presenter. For that they find the hosting MainActivity by
 * unwrapping the page's context, pass that screen in for several collaborators, and read view
 * models lazily through its getViewModel.
 */
package com.solbetor.mobile.main.ui.wingas;

import android.content.Context;
import android.content.ContextWrapper;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.LiveDataManager;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.di.TrackingPixelQuery;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.common.utils.NetworkUtils;
import com.solbetor.mobile.common.utils.PermissionManager;
import com.solbetor.mobile.main.ui.MainActivity;
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel;
import com.solbetor.mobile.profile.profileloggedin.entriesview.EntriesViewModel;
import com.solbetor.mobile.profile.profileloggedin.leaderboard.LeaderboardViewModel;
import com.solbetor.mobile.profile.profileloggedin.statistics.ProfileStatisticsViewModel;
import com.solbetor.mobile.webservices.ResponseCallbackAdapter;
import com.solbetor.mobile.win.challengelist.ChallengeListPresenter;
import com.solbetor.mobile.win.challengelist.ChallengeListView;
import com.solbetor.mobile.win.challengelist.ChallengeListViewModel;
import com.solbetor.mobile.win.points.FilterSectionView;
import com.solbetor.mobile.win.points.MyPointsPresenter;
import com.solbetor.mobile.win.prizedraw.PrizeDrawView;

import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;
import unnamed.ProfileQueryProvider;
import unnamed.WinQueryProvider;

/** The main screen's Win tab and its pages: what ViewInjector.inject gives each (the pages' presenters on the screen). */
@Module
public abstract class WinGasModule {

    /**
     * Recurses down the ContextWrapper chain until it reaches the MainActivity. Example: a page
     * created with a ContextThemeWrapper around MainActivity takes one recursive step. A context
     * that is neither a MainActivity nor a ContextWrapper throws ClassCastException, so these
     * pages must be created within that screen.
     */
    static MainActivity screenOf(Context context) {
        return context instanceof MainActivity ? (MainActivity) context : screenOf(((ContextWrapper) context).getBaseContext());
    }

    /**
     * The Win tab view only needs analytics and the data manager, whose country WinGasView passes
     * on to its presenter.
     */
    @Provides @IntoMap @ClassKey(WinGasView.class)
    static AndroidInjector.Factory<?> winGasView(AnalyticsDelegate analytics, DataManagerDelegate dataManager) {
        return (AndroidInjector.Factory<WinGasView>) view -> instance -> {
            instance.analyticsDelegate = analytics;
            instance.dataManagerDelegate = dataManager;
        };
    }

    /**
     * The prize draw page receives its collaborators as fields only; no presenter is built here.
     */
    @Provides @IntoMap @ClassKey(PrizeDrawView.class)
    static AndroidInjector.Factory<?> prizeDrawPage(IntentDelegate intents, DataManagerDelegate dataManager, LocationManager2 locationManager,
            LiveDataManager liveData) {
        return (AndroidInjector.Factory<PrizeDrawView>) view -> instance -> {
            instance.intentDelegate = intents;
            instance.dataManagerDelegate = dataManager;
            instance.locationManager = locationManager;
            instance.liveDataManager = liveData;
        };
    }

    @Provides @IntoMap @ClassKey(ChallengeListView.class)
    static AndroidInjector.Factory<?> challengeListView(DataManagerDelegate dataManager, AnalyticsDelegate analytics,
            LocationManager2 locationManager, TrackingPixelQuery pixels, CrashReporter crashReporter, LiveDataManager liveData,
            NetworkUtils network, IntentDelegate intents, DeepLinkDelegate deepLinks) {
        return (AndroidInjector.Factory<ChallengeListView>) view -> instance -> {
            // Resolved when inject runs, so the page must already have been created with a context
            // that leads to MainActivity.
            MainActivity screen = screenOf(instance.getContext());
            instance.intentDelegate = intents;
            instance.deepLinkDelegate = deepLinks;
            // The view model comes through a lambda, so it is read from the screen when the
            // presenter asks rather than at injection. The screen also fills several other
            // parameters, and its backstack is shared with the presenter.
            instance.presenter = new ChallengeListPresenter(() -> (ChallengeListViewModel) screen.getViewModel(ChallengeListViewModel.class),
                    instance, dataManager, analytics, screen, locationManager, new WinQueryProvider(), screen.backstack, pixels,
                    crashReporter, new ResponseCallbackAdapter.DefaultHandler(), liveData, screen, network, new PermissionManager(screen));
        };
    }

    /**
     * Keyed by the points page class from the win.points package, not the prompts interface of the
     * same simple name; the import decides which one is meant.
     */
    @Provides @IntoMap @ClassKey(FilterSectionView.class)
    static AndroidInjector.Factory<?> pointsPage(AnalyticsDelegate analytics, NetworkUtils network, ProfileQueryProvider profiles,
            LiveDataManager liveData, IntentDelegate intents) {
        return (AndroidInjector.Factory<FilterSectionView>) view -> instance -> {
            MainActivity screen = screenOf(instance.getContext());
            instance.intentDelegate = intents;
            instance.networkUtilsDelegate = network;
            // Four view model suppliers, each read from the screen on demand; the screen itself
            // fills two later parameters.
            instance.presenter = new MyPointsPresenter(() -> (ProfileViewModel) screen.getViewModel(ProfileViewModel.class),
                    () -> (ProfileStatisticsViewModel) screen.getViewModel(ProfileStatisticsViewModel.class),
                    () -> (EntriesViewModel) screen.getViewModel(EntriesViewModel.class),
                    () -> (LeaderboardViewModel) screen.getViewModel(LeaderboardViewModel.class),
                    instance, network, profiles, screen, analytics, screen, liveData);
        };
    }
}
