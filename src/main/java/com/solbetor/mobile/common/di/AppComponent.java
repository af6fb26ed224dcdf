package com.solbetor.mobile.common.di;

import android.app.Application;
import android.content.Context;
import dagger.BindsInstance;
import com.solbetor.mobile.init.InitComponent;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;
import gbis.gbandroid.GBApplication;
import javax.inject.Singleton;
import com.solbetor.mobile.common.utils.DisplayUtils;
import com.solbetor.mobile.common.utils.NetworkUtils;
import unnamed.AnalyticsDelegate;
import unnamed.MemoryAnalyticsLog;

/** The app's graph; GBApplication builds it once at start. */
@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        AppModule.class,
        InjectorsModule.class,
        SharedModule.class,
        com.solbetor.mobile.webservices.simplewebservices.DataWebServicesModule.class,
        com.solbetor.mobile.webservices.ui.WebServicesUiModule.class,
        com.solbetor.mobile.station.di.StationsModule.class,
        com.solbetor.mobile.station.ui.details.statushistory.StatusHistoryModule.class,
        com.solbetor.mobile.station.ui.details.di.DetailsModule.class,
        com.solbetor.mobile.station.ui.filters.FiltersRibbonModule.class,
        com.solbetor.mobile.station.ui.details.venue.adbadges.AdBadgesModule.class,
        com.solbetor.mobile.station.ui.list.StationListModule.class,
        com.solbetor.mobile.profile.di.AccountModule.class,
        com.solbetor.mobile.garage.di.GarageModule.class,
        com.solbetor.ui.di.UiKitModule.class,
        com.solbetor.mobile.main.di.StartModule.class,
        com.solbetor.ui.broadcast.BroadcastModule.class,
        com.solbetor.mobile.wallet.di.WalletModule.class,
        com.solbetor.mobile.savings.di.SavingsModule.class,
        com.solbetor.mobile.main.ui.wingas.WinGasModule.class,
        com.solbetor.mobile.savings.enrollment.EnrollmentModule.class,
        com.solbetor.mobile.trips.di.TripsModule.class,
        com.solbetor.mobile.parking.di.ParkingModule.class,
        com.solbetor.mobile.home.di.HomeModule.class,
        gbis.gbandroid.ui.OldUiModule.class,
        gbis.gbandroid.ui.CouponsGalleryModule.class,
        gbis.gbandroid.ui.SignInScreensModule.class,
        gbis.gbandroid.ui.AchievementsWinGasModule.class,
        gbis.gbandroid.ui.WinRegisterModule.class,
        gbis.gbandroid.ui.StationEditModule.class,
        gbis.gbandroid.ui.MainScreenModule.class,
        gbis.gbandroid.ui.SignInReceiverModule.class,
        com.solbetor.mobile.onboarding.di.OnboardingModule.class,
        com.solbetor.mobile.station.ui.reporting.gouging.PriceGougingModule.class,
        com.solbetor.mobile.station.ui.ratings.prompted.PromptedRatingModule.class,
        com.solbetor.mobile.station.ui.details.receipt.ReceiptModule.class,
        com.solbetor.mobile.station.ui.details.station.getupside.onboarding.GetUpSideOnboardingModule.class,
        com.solbetor.mobile.station.ui.experience.StationExperienceModule.class,
        com.solbetor.ui.howitworks.HowItWorksModule.class,
        com.solbetor.mobile.main.ui.toasts.root.RootToastModule.class,
})
public interface AppComponent extends AndroidInjector<GBApplication> {

    static AppComponent getInstance() {
        return GBApplication.getInstance().getComponent();
    }

    Application getApplication();

    AnalyticsDelegate getAnalyticsDelegate();

    // stations: the station list's searches and filters (one for the app)
    com.solbetor.mobile.common.StationListQueryServiceDelegate stationListQueryService();

    // What ServiceLocator's callers read of the graph
    MemoryAnalyticsLog getAnalyticsLog();

    CrashReporter getCrashReporter();

    CrashReporter getCrashUtilsDelegate();

    CrashReporter crashReporter();

    Context getContext();

    Context getAppContext();

    Application application();

    DisplayUtils displayUtils();

    NetworkUtils networkUtils();
    // the push service reads the wallet's analytics labels
    WalletUtilsDelegate getWalletUtilsDelegate();

    // what entities read through ServiceLocator; the server mappings' loader is not in the build
    // yet, so there are no mappings (null) until it is
    default CrashReporter getExceptionHandler() {
        return getCrashReporter();
    }

    // garage: the vehicle picker loads the garage through it
    com.solbetor.mobile.common.utils.GarageRepositoryDelegate getGarageRepositoryDelegate();

    // garage: the vehicle API's extensions log through it
    default CrashReporter getExceptionLogger() {
        return getCrashReporter();
    }

    com.solbetor.mobile.common.DataManagerDelegate getDataManagerDelegate();
    /** the older screens' data manager (the win tab's toolbar reads the draw last loaded from it). */ unnamed.DataManager getOldDataManager();
    /** account: the region the about screen's web pages are for. */ default unnamed.RegionSettings settings() { return new unnamed.RegionSettings(); }
    /** account: the terms' region (the prize-draw form's terms link), the same settings. */ default unnamed.RegionSettings getTermsConfig() { return settings(); }
    /** parking (trips): the drives opt-in, read by DrivesFeature.isDrivesOptedIn(). */ unnamed.DrivesDelegate drivesDelegate();
    /** details: the image host photos are built on (the config's, see ImageUrlBuilder). */ default String getImageUrlConfig() { return com.solbetor.mobile.common.utils.ImageUrlBuilder.getImageHost(); }

    default MappingsManager getMappingsManager() {
        return null;
    }

    /** The stored config's fuel products, for a product that came without its local names (WsFuelProduct.getLocalName). */
    default MappingsManager.Repository getRepository() {
        return () -> id -> getDataManagerDelegate().getFuelProductLookup().get(id);
    }

    default MappingsManager.CountryRepository getCountryRepository() {
        return null;
    }

    // GBApplication registers it, so it counts every activity from the start
    AppLifecycleHandler appLifecycleHandler();

    // the push receiver opens its deep links through it
    DeepLinkDelegate getUrlHandler();

    // the older web screen opens the app's main screen through it
    IntentDelegate getIntentDelegate();

    // the ad tracker sends its batches with these
    com.solbetor.mobile.common.managers.LocationManager2 locationManager();

    default com.solbetor.mobile.common.DataManagerDelegate dataManagerDelegate() {
        return getDataManagerDelegate();
    }

    InitComponent.Factory initComponent();

    // each bridged web view builds its presenter through its own graph
    com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebComponent.Factory bridgedWebComponent();

    com.solbetor.mobile.common.utils.WalletDataHolder getWalletDataHolder();

    unnamed.MobileOrchestrationQueryProvider getMobileOrchestrationQueryProvider();
    // the names the feature flags read the graph by
    default CrashReporter logger() {
        return getCrashReporter();
    }

    default com.solbetor.mobile.common.DataManagerDelegate dataManager() {
        return getDataManagerDelegate();
    }

    default com.solbetor.mobile.common.DataManagerDelegate getDataManager() {
        return getDataManagerDelegate();
    }
    // wallet: the analytics delegate under the name the wallet's modals read through ServiceLocator
    default AnalyticsDelegate getAnalytics() {
        return getAnalyticsDelegate();
    }

    // the analytics delegate under the name the registration modal's start reads
    default AnalyticsDelegate getEventTracker() {
        return getAnalyticsDelegate();
    }

    // wallet: the wallet status the app loaded last, for the wallet's state views
    com.solbetor.mobile.common.utils.WalletDataHolder getWalletStatusProvider();
    // the one tracking-pixel sender, for TrackingUrlSender
    TrackingPixelQuery trackingPixelQuery();
    // parking: the geofence receiver reads whether errors are reported
    GeneralConfig getGeneralConfig();
    // the drawer header takes its typefaces from it
    default FontProvider getFontProvider() {
        return new FontProvider();
    }

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Application application);
    }
    /** debug messages: the application the messages load their images through, as the large messages take it. */
    default Application getMessageDelegate() { return GBApplication.getInstance(); }
    default Application getRewardDelegate() { return getMessageDelegate(); }
}
