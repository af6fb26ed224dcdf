/*
 * Dagger module that puts hand-written AndroidInjector factories into the class-keyed injector
 * map: four activities and two receivers. Each factory is a two-level lambda. Given the instance,
 * it returns an injector that assigns that instance's fields directly, except for
 * EnableLocationActivity, which uses Dagger's generated MembersInjector. The drives delegate is
 * resolved through Provider.get() only when an injection actually runs. The managers that need the
 * instance itself are built from it at that moment.
 */
package com.solbetor.mobile.main.di;

import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.main.ui.EnableLocationActivity;
import com.solbetor.mobile.main.ui.pricehike.PriceHikeAlertsActivity;
import com.solbetor.mobile.main.ui.pricehike.PriceHikeAlertsPresenter;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import gbis.gbandroid.ui.AppLinkActivity;
import unnamed.AnalyticsDelegate;
import unnamed.AppLinkManager;
import unnamed.UrbanAirshipManager;

/** The start part's injectors; AppLinkActivity's link manager reads the link that opened that activity. */
@Module
public abstract class StartModule {

    @Provides @IntoMap @ClassKey(EnableLocationActivity.class)
    static AndroidInjector.Factory<?> enableLocationActivity(MembersInjector<EnableLocationActivity> injector) {
        return (AndroidInjector.Factory<EnableLocationActivity>) instance -> injector::injectMembers;
    }

    /** The screen's presenter is its own, observing it. */
    @Provides @IntoMap @ClassKey(PriceHikeAlertsActivity.class)
    static AndroidInjector.Factory<?> priceHikeAlertsActivity() {
        // The activity is passed twice to the presenter. A new presenter is made on every
        // injection, so a recreated activity gets a fresh one.
        return (AndroidInjector.Factory<PriceHikeAlertsActivity>) activity ->
                instance -> instance.presenter = new PriceHikeAlertsPresenter(instance, instance);
    }

    @Provides @IntoMap @ClassKey(AppLinkActivity.class)
    static AndroidInjector.Factory<?> appLinkActivity(IntentDelegate intents, AnalyticsDelegate analytics,
            DeepLinkDelegate deepLinks, CrashReporter crashReporter) {
        return (AndroidInjector.Factory<AppLinkActivity>) activity -> instance -> {
            instance.intentDelegate = intents;
            instance.analyticsDelegate = analytics;
            instance.crashUtilsDelegate = crashReporter;
            // Built last, from getIntent() as it stands at injection time; an intent delivered
            // later through onNewIntent does not reach this manager.
            instance.appLinkManager = new AppLinkManager(instance, instance.getIntent(), deepLinks);
        };
    }

    /** The location-state receiver resumes drive recording with the app's location manager and drive controls. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.common.receivers.LocationServicesStateReceiver.class)
    static AndroidInjector.Factory<?> locationServicesStateReceiver(com.solbetor.mobile.common.managers.LocationManager2 locationManager,
            javax.inject.Provider<unnamed.DrivesDelegate> drivesDelegate) {
        return (AndroidInjector.Factory<com.solbetor.mobile.common.receivers.LocationServicesStateReceiver>) receiver -> instance -> {
            instance.locationManagerDelegate = locationManager;
            // get() runs once per injection, so the drives delegate is looked up when a receiver
            // is injected, not when this factory is created.
            instance.drivesDelegate = drivesDelegate.get();
        };
    }

    /** The upgrade receiver (MY_PACKAGE_REPLACED) clears the stored start data and restarts drive recording. */
    @Provides @IntoMap @ClassKey(com.solbetor.mobile.common.receivers.UpgradeBroadcastReceiver.class)
    static AndroidInjector.Factory<?> upgradeBroadcastReceiver(com.solbetor.mobile.common.di.CrashReporter crashReporter,
            com.solbetor.mobile.common.DataManagerDelegate dataManager, javax.inject.Provider<unnamed.DrivesDelegate> drivesDelegate) {
        return (AndroidInjector.Factory<com.solbetor.mobile.common.receivers.UpgradeBroadcastReceiver>) receiver -> instance -> {
            instance.crashUtilsDelegate = crashReporter;
            instance.dataManagerDelegate = dataManager;
            instance.drivesDelegate = drivesDelegate.get();
        };
    }

    /** The Airship inbox link; the Airship manager opens the inbox (the app's inbox screen). */
    @Provides @IntoMap @ClassKey(gbis.gbandroid.ui.UrbanAirshipInboxLinkActivity.class)
    static AndroidInjector.Factory<?> urbanAirshipInboxLinkActivity(IntentDelegate intents) {
        return (AndroidInjector.Factory<gbis.gbandroid.ui.UrbanAirshipInboxLinkActivity>) activity -> instance -> {
            instance.intentDelegate = intents;
            // The manager is built from the activity itself, so each activity instance gets its
            // own rather than one shared through the graph.
            instance.urbanAirshipManager = new UrbanAirshipManager(instance);
        };
    }
}
