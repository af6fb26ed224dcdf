/*
 * Supplies the Dagger graph with a DrivesDelegate binding and a map of AndroidInjector factories
 * keyed by the class of each home view, activity or ad view they fill. Each factory's injector
 * assigns public fields on the object it is given, mostly a presenter plus delegates taken from
 * the graph. Many inputs go in as lambdas or method references, so location availability, the
 * selected fuel type or the pay country are read when called, not fixed at injection. Views on the
 * main screen cast their context to MainActivity and reach its backstack through a forwarding
 * adapter, so they must be created with that activity as context.
 */
package com.solbetor.mobile.home.di;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.FragmentDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.main.ui.dynamicsurvey.DynamicSurveyActivity;
import com.solbetor.mobile.main.ui.dynamicsurvey.DynamicSurveyViewModel;
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.home.ui.sections.prediction.PricePredictionSection;
import com.solbetor.mobile.home.ui.sections.trends.TrendsGeoView;
import com.solbetor.mobile.home.ui.sections.trends.TrendsPagerContainer;
import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import java.util.Arrays;
import java.util.List;
import unnamed.TrendsPresenter;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;
import unnamed.DrivesDelegate;
import unnamed.PreferencesDrivesDelegate;
import unnamed.PricePredictionPresenter;
import unnamed.HomeHeaderPresenter;
import com.solbetor.mobile.common.di.BroadcastUtils;
import com.solbetor.mobile.common.di.EventBusDelegate;
import com.solbetor.mobile.main.ui.MainActivity;
import com.solbetor.ui.backstack.BackstackManager;
import com.solbetor.ui.backstack.ContentStateMonitor;
import com.solbetor.ui.broadcast.banner.BroadcastBannerPresenter;
import com.solbetor.ui.broadcast.banner.BroadcastBannerView;
import unnamed.StationPriceFormatter;
import unnamed.AnalyticsHelper;
import unnamed.AnalyticsTracker;
import java.util.ArrayList;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate;
import com.solbetor.mobile.home.ui.sections.trends.PriceSpreadView;
import com.solbetor.mobile.common.StationListQueryServiceDelegate;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.home.ui.button.HomeHeaderView;
import com.solbetor.mobile.home.ui.sections.challenges.ChallengesCardView;
import com.solbetor.mobile.home.ui.sections.challenges.ChallengesPagerContainer;
import com.solbetor.mobile.home.ui.sections.challenges.ChallengesPagerPresenter;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServiceDelegate;
import unnamed.ChallengesLiveData;
import com.solbetor.mobile.common.di.FavoriteManagerDelegate;
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesCardView;
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesPagerContainer;
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesStaticCardView;
import unnamed.CardPresenter;
import unnamed.FavoritesPagerPresenter;
import unnamed.Formatter;

/** The home feed's sections: what ViewInjector.inject gives each section view. */
@Module
public abstract class HomeModule {

    /** The main screen saves the install attribution through it. */
    @Binds
    abstract DrivesDelegate drivesDelegate(PreferencesDrivesDelegate delegate);

    /**
     * Location availability goes in as a method reference, so the presenter asks the location
     * manager each time instead of getting a value frozen at injection.
     */
    @Provides @IntoMap @ClassKey(PricePredictionSection.class)
    static AndroidInjector.Factory<?> pricePredictionSection(DataManagerDelegate dataManager, AnalyticsDelegate analytics,
            LocationManager2 locationManager) {
        // The cast gives the lambda its target type; typed against the wildcard Factory<?> alone,
        // the injected object would be a plain Object and the field assignment would not compile.
        return (AndroidInjector.Factory<PricePredictionSection>) instance -> section ->
                section.presenter = new PricePredictionPresenter(section, dataManager, analytics, locationManager::isLocationAvailable);
    }

    /** The dynamic survey: its view model asks for the survey its intent names. */
    @Provides @IntoMap @ClassKey(DynamicSurveyActivity.class)
    static AndroidInjector.Factory<?> dynamicSurveyActivity(IntentDelegate intents, FragmentDelegate fragments, DeepLinkDelegate deepLinks,
            WalletStatusQueryProvider queries, AnalyticsDelegate analytics) {
        return (AndroidInjector.Factory<DynamicSurveyActivity>) instance -> activity -> {
            activity.intentDelegate = intents;
            activity.fragmentDelegate = fragments;
            activity.deepLinkDelegate = deepLinks;
            // The survey_id extra is read once, at injection; a missing extra becomes an empty id
            // for the view model rather than null.
            String surveyId = activity.getIntent().getStringExtra("survey_id");
            // lazyViewModel is a supplier, so each call builds a new DynamicSurveyViewModel from
            // the id captured above.
            activity.lazyViewModel = () -> new DynamicSurveyViewModel(surveyId == null ? "" : surveyId, queries, analytics, activity);
        };
    }

    /** The trends pager: its presenter shows the trends init stored. */
    @Provides @IntoMap @ClassKey(TrendsPagerContainer.class)
    static AndroidInjector.Factory<?> trendsPagerContainer(DataManagerDelegate dataManager, LocationManager2 locationManager,
            StationListQueryServiceDelegate search, MappingsManager mappings) {
        // One formatter is built when this factory is provided and is shared by every pager its
        // injectors fill.
        StationPriceFormatter formatter = priceFormatter(search, mappings);
        return (AndroidInjector.Factory<TrendsPagerContainer>) instance -> pager -> {
            // The price-spread supplier rebuilds the station list from the search's current
            // collection on every call, so the spread follows later searches.
            pager.presenter = new TrendsPresenter(pager, dataManager, () -> {
                WsStationCollection found = search.getStationCollection();
                List<Station> stations = new ArrayList<>();
                // A null collection or null station list gives an empty list to priceSpread rather
                // than an error.
                if (found != null && found.getStations() != null) {
                    // The last location is read again for each station as it is wrapped.
                    for (WsStation station : found.getStations()) stations.add(new Station(station, locationManager.getLastLocation()));
                }
                return formatter.priceSpread(stations);
            }, formatter);
            // The pager's delegate answers location availability live through the method
            // reference.
            pager.delegate = locationManager::isLocationAvailable;
        };
    }

    /** A trend card: the countries it formats prices for, found by their two- or three-letter code. */
    @Provides @IntoMap @ClassKey(TrendsGeoView.class)
    static AndroidInjector.Factory<?> trendsGeoView() {
        // Arrays.asList is a fixed-size list backed by REGISTRATION_COUNTRIES, so the indexes the
        // indexer returns line up with the list the countries supplier hands out.
        List<WsCountry> countries = Arrays.asList(MappingsManager.REGISTRATION_COUNTRIES);
        return (AndroidInjector.Factory<TrendsGeoView>) instance -> view -> {
            view.countries = () -> countries;
            // Linear search returning the first index whose two-letter code or short name equals
            // the code, ignoring case, else -1; with entries whose two-letter codes are US and CA,
            // "ca" gives 1. A null code gives -1, since equalsIgnoreCase(null) is false.
            view.countryIndexer = code -> {
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).getTwoCharCode().equalsIgnoreCase(code) || countries.get(i).getShortName().equalsIgnoreCase(code)) return i;
                }
                return -1;
            };
        };
    }

    /** The home header: a premium member is enrolled in pay beyond the free tier; the best price is of the search's fuel type. */
    @Provides @IntoMap @ClassKey(HomeHeaderView.class)
    static AndroidInjector.Factory<?> homeHeaderView(DataManagerDelegate dataManager, WalletUtilsDelegate wallet,
            StationListQueryServiceDelegate search, MappingsManager mappings) {
        // The premium check is a lambda run on each call; when hasWallet is false, isPayFreeTier
        // is never asked. This header gets a formatter of its own.
        return (AndroidInjector.Factory<HomeHeaderView>) instance -> view -> view.presenter = new HomeHeaderPresenter(view,
                () -> wallet.hasWallet() && !dataManager.isPayFreeTier(), priceFormatter(search, mappings));
    }

    /** The prices of the search's fuel type, in the station's country format. */
    static StationPriceFormatter priceFormatter(StationListQueryServiceDelegate search, MappingsManager mappings) {
        // Not a Dagger binding but a helper each factory calls, so every call builds a separate
        // formatter. The fuel type is read through the search's filter group on each format, so
        // one formatter follows later filter changes.
        return new StationPriceFormatter(() -> search.getFilterGroup().getSelectedFuelType(), mappings::getCountryByCode);
    }

    /** The price spread card: its stations' prices, the list's sort for its events, the station details it opens. */
    @Provides @IntoMap @ClassKey(PriceSpreadView.class)
    static AndroidInjector.Factory<?> priceSpreadView(DataManagerDelegate dataManager, IntentDelegate intents,
            StationListQueryServiceDelegate search, MappingsManager mappings, FilteringUtilsDelegate filtering) {
        // Each view gets its own formatter and AnalyticsHelper, while the tracker is the shared
        // singleton instance.
        return (AndroidInjector.Factory<PriceSpreadView>) instance -> view -> {
            view.mDataManagerDelegate = dataManager;
            view.mIntentFactory = intents;
            view.priceFormatter = priceFormatter(search, mappings);
            view.analyticsHelper = new AnalyticsHelper(filtering, search);
            view.analyticsTracker = AnalyticsTracker.INSTANCE;
        };
    }

    /** The home's broadcast banner: the stored broadcast, on the main screen's content stack (read once the screen made it). */
    @Provides @IntoMap @ClassKey(BroadcastBannerView.class)
    static AndroidInjector.Factory<?> broadcastBannerView(DataManagerDelegate dataManager, EventBusDelegate eventBus, BroadcastUtils broadcastUtils,
            IntentDelegate intents) {
        return (AndroidInjector.Factory<BroadcastBannerView>) instance -> view -> {
            // The cast requires the banner's context to be the MainActivity itself; any other
            // context, a wrapper included, fails with ClassCastException during injection.
            MainActivity host = (MainActivity) view.getContext();
            // Each method looks up host.backstack at call time instead of capturing it, so the
            // field only has to be set before the presenter first calls through.
            BackstackManager backstack = new BackstackManager() {
                @Override public String getCurrentTag() { return host.backstack.getCurrentTag(); }
                @Override public void addObserver(ContentStateMonitor.TagChangeListener observer) { host.backstack.addObserver(observer); }
                @Override public void removeObserver(ContentStateMonitor.TagChangeListener observer) { host.backstack.removeObserver(observer); }
            };
            view.intentDelegate = intents;
            // The activity fills three of the constructor's parameters; the callback starts, from
            // the host, the intent getBroadcastIntent builds for the broadcast it receives.
            view.presenter = new BroadcastBannerPresenter(view, host, dataManager, eventBus, broadcastUtils, host,
                    broadcast -> host.startActivity(intents.getBroadcastIntent(host, broadcast)), backstack, host);
        };
    }

    /** The home challenges pager: its presenter fetches the challenges (ChallengesQuery) for the screen it lives in. */
    @Provides @IntoMap @ClassKey(ChallengesPagerContainer.class)
    static AndroidInjector.Factory<?> challengesPagerContainer(DataManagerDelegate dataManager, IntentDelegate intents,
            LocationManager2 locationManager, SimpleWebServiceDelegate webServices, EventBusDelegate eventBus, ChallengesLiveData liveData) {
        return (AndroidInjector.Factory<ChallengesPagerContainer>) instance -> pager -> {
            pager.permissionChecker = dataManager;
            // A method reference, so location services are checked live on every call.
            pager.settings = locationManager::isLocationServicesEnabled;
            pager.intentFactory = intents;
            // Both casts depend on the pager's context: the application context must be an
            // Application and the context itself a LifecycleOwner, or injection throws
            // ClassCastException.
            pager.application = (android.app.Application) pager.getContext().getApplicationContext();
            pager.presenter = new ChallengesPagerPresenter(pager, AnalyticsTracker.INSTANCE, dataManager, webServices, eventBus, pager,
                    (androidx.lifecycle.LifecycleOwner) pager.getContext(), liveData);
        };
    }

    /** A home challenge card. */
    @Provides @IntoMap @ClassKey(ChallengesCardView.class)
    static AndroidInjector.Factory<?> challengesCardView(DataManagerDelegate dataManager) {
        // The data manager serves as the card's data factory.
        return (AndroidInjector.Factory<ChallengesCardView>) instance -> card -> card.dataFactory = dataManager;
    }

    /** The home favourites pager: the stations on the member's default favourite list. */
    @Provides @IntoMap @ClassKey(FavoritesPagerContainer.class)
    static AndroidInjector.Factory<?> favoritesPagerContainer(FavoriteManagerDelegate favorites, DataManagerDelegate dataManager,
            LocationManager2 locationManager) {
        // Unlike the other pagers, the view itself is not passed to this presenter's constructor.
        return (AndroidInjector.Factory<FavoritesPagerContainer>) instance -> pager ->
                pager.presenter = new FavoritesPagerPresenter(favorites, dataManager, locationManager);
    }

    /** A home favourite station's card: its price and distance, the station details it opens. */
    @Provides @IntoMap @ClassKey(FavoritesCardView.class)
    static AndroidInjector.Factory<?> favoritesCardView(DataManagerDelegate dataManager, IntentDelegate intents,
            StationListQueryServiceDelegate search, MappingsManager mappings) {
        // Each card builds its own CardPresenter around a fresh formatter, while preferences and
        // the intent factory are shared delegates.
        return (AndroidInjector.Factory<FavoritesCardView>) instance -> card -> {
            card.preferences = dataManager;
            card.analytics = AnalyticsTracker.INSTANCE;
            card.cardPresenter = new CardPresenter(priceFormatter(search, mappings));
            card.intentFactory = intents;
        };
    }

    /** The home favourites' static card: its click logged with the user's state. */
    @Provides @IntoMap @ClassKey(FavoritesStaticCardView.class)
    static AndroidInjector.Factory<?> favoritesStaticCardView(DataManagerDelegate dataManager) {
        // Each card gets its own Formatter; analytics is the shared tracker instance.
        return (AndroidInjector.Factory<FavoritesStaticCardView>) instance -> card -> {
            card.analytics = AnalyticsTracker.INSTANCE;
            card.preferences = dataManager;
            card.formatter = new Formatter();
        };
    }

    /** The location primer (the location-sharing prompt): its variant from the features, the user's country, its answers. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.onboarding.locationprimer.OnboardingLocationPrimerActivity.class)
    static AndroidInjector.Factory<?> onboardingLocationPrimerActivity(DataManagerDelegate dataManager, IntentDelegate intents,
            LocationManager2 locationManager) {
        return (AndroidInjector.Factory<com.solbetor.mobile.onboarding.locationprimer.OnboardingLocationPrimerActivity>) instance -> activity -> {
            activity.intentDelegate = intents;
            activity.appUtils = new com.solbetor.mobile.common.utils.AppUtils();
            // A supplier: feature flags, payloads and the country are read each time it is called,
            // not at injection.
            activity._viewModel = () -> {
                com.solbetor.mobile.common.feature.CuebiqFeature cuebiq = com.solbetor.mobile.common.feature.CuebiqFeature.Companion.loadFeature();
                // An unset or empty stored country falls back to the default locale's country; a
                // null country on a device set to en_GB gives "GB".
                String country = dataManager.getCountry();
                return new com.solbetor.mobile.onboarding.locationprimer.OnboardingLocationPrimerViewModel(dataManager, cuebiq.isEnabled(),
                        cuebiq.getCuebiqFeaturePayload(), com.solbetor.mobile.common.feature.LocationAccessFeature.Companion.get().getPayload(),
                        country == null || country.isEmpty() ? java.util.Locale.getDefault().getCountry() : country,
                        com.solbetor.mobile.common.feature.CuebiqPromptXButtonFeature.Companion.loadFeature().isEnabled(),
                        locationManager::hasLocationPermission,
                        () -> { unnamed.PermissionUtils.request(activity, "LOCATION_PERMISSION"); return kotlin.Unit.INSTANCE; },
                        () -> {
                            // Each call enqueues another one-time CuebiqConsentWorker request,
                            // since plain enqueue is used rather than unique work.
                            androidx.work.WorkManager.getInstance(activity).enqueue(androidx.work.OneTimeWorkRequest.from(
                                    com.solbetor.mobile.onboarding.locationprimer.CuebiqConsentWorker.class));
                            // The view model takes Kotlin function types returning Unit, so the
                            // Java lambdas must return Unit.INSTANCE.
                            return kotlin.Unit.INSTANCE;
                        });
            };
        };
    }

    /** The pay enrolment card: its presenter reads the wallet status and the user's country. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.home.ui.sections.pay.unenrolled.PayUnenrolledSection.class)
    static AndroidInjector.Factory<?> payUnenrolledSection(WalletUtilsDelegate wallet) {
        // The pay-country check builds a new AppUtils and asks it on each call, so the answer is
        // current whenever the presenter asks.
        return (AndroidInjector.Factory<com.solbetor.mobile.home.ui.sections.pay.unenrolled.PayUnenrolledSection>) instance -> section ->
                section.presenter = new unnamed.PayUnenrolledSectionPresenter(section, wallet, () -> new com.solbetor.mobile.common.utils.AppUtils().isPayCountry());
    }

    /** The GasBack card: where GasBack is offered (the pay countries); a tap by the member's sign-in and GasBack overview. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.home.ui.sections.gasback.GasbackSectionView.class)
    static AndroidInjector.Factory<?> gasbackSectionView(DataManagerDelegate dataManager) {
        // The same per-call pay-country check as the pay enrolment card.
        return (AndroidInjector.Factory<com.solbetor.mobile.home.ui.sections.gasback.GasbackSectionView>) instance -> section ->
                section.presenter = new com.solbetor.mobile.home.ui.sections.gasback.GasbackSectionPresenter(section, dataManager,
                        () -> new com.solbetor.mobile.common.utils.AppUtils().isPayCountry());
    }

    /** The home's ad card asks for its origin's ad unit around the user's last location. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.home.ui.ads.AdContainer.class)
    static AndroidInjector.Factory<?> adContainer(DataManagerDelegate dataManager, LocationManager2 locationManager) {
        return (AndroidInjector.Factory<com.solbetor.mobile.home.ui.ads.AdContainer>) instance -> container -> {
            container.adRepository = dataManager;
            // The adapter asks the location manager on every call, for both availability and the
            // last known location.
            container.adConfig = new unnamed.LocationProvider() {
                @Override public boolean isAvailable() { return locationManager.isLocationAvailable(); }
                @Override public android.location.Location getLocation() { return locationManager.getLastLocation(); }
            };
        };
    }

    /** The trips card has nothing to inject. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.home.ui.sections.trips.TripsHomeSection.class)
    static AndroidInjector.Factory<?> tripsHomeSection() {
        // With no cast, the lambda targets Factory<?>, so its injector accepts any object and
        // assigns nothing.
        return instance -> section -> { };
    }

    /** The floating ad on the main screen: its presenter follows the content stack's tag. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.ads.floating.FloatingAdView.class)
    static AndroidInjector.Factory<?> floatingAdView(DataManagerDelegate dataManager, com.solbetor.mobile.common.di.CrashReporter crashReporter,
            com.solbetor.mobile.common.managers.LocationManagerDelegate locations, EventBusDelegate eventBus, unnamed.GbAnalyticsDelegate analytics) {
        return (AndroidInjector.Factory<com.solbetor.mobile.ads.floating.FloatingAdView>) instance -> view -> {
            // Needs a MainActivity context, as the banner does.
            MainActivity host = (MainActivity) view.getContext();
            // The same call-time forwarding adapter as the banner's.
            BackstackManager backstack = new BackstackManager() {
                @Override public String getCurrentTag() { return host.backstack.getCurrentTag(); }
                @Override public void addObserver(ContentStateMonitor.TagChangeListener observer) { host.backstack.addObserver(observer); }
                @Override public void removeObserver(ContentStateMonitor.TagChangeListener observer) { host.backstack.removeObserver(observer); }
            };
            view.displayUtils = com.solbetor.mobile.common.utils.DisplayUtils.INSTANCE;
            // The anchor-ad refresh feature is fetched once, here at injection, and handed to the
            // presenter.
            view.presenter = new com.solbetor.mobile.ads.floating.FloatingAdPresenter(view, dataManager, crashReporter, locations, eventBus,
                    backstack, com.solbetor.mobile.common.feature.AnchorAdStopRefreshFeature.Companion.getFeature(), analytics, host);
        };
    }

    /** The three floating ad slots follow the main screen's content stack. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.ads.floating.FloatingAdContainerView.class)
    static AndroidInjector.Factory<?> floatingAdContainerView() {
        return (AndroidInjector.Factory<com.solbetor.mobile.ads.floating.FloatingAdContainerView>) instance -> view -> {
            // Takes nothing from the graph; only the host's backstack, forwarded as for the
            // banner.
            MainActivity host = (MainActivity) view.getContext();
            BackstackManager backstack = new BackstackManager() {
                @Override public String getCurrentTag() { return host.backstack.getCurrentTag(); }
                @Override public void addObserver(ContentStateMonitor.TagChangeListener observer) { host.backstack.addObserver(observer); }
                @Override public void removeObserver(ContentStateMonitor.TagChangeListener observer) { host.backstack.removeObserver(observer); }
            };
            view.presenter = new com.solbetor.mobile.ads.floating.FloatingAdContainerPresenter(view, backstack);
        };
    }
}
