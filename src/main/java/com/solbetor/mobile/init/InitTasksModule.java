package com.solbetor.mobile.init;

import com.solbetor.mobile.common.entities.init.InitTask;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;
import com.solbetor.mobile.init.ui.PlayServicesAvailability;
import gbis.gbandroid.init.tasks.PlayServicesInitTask;
import java.util.Set;
import javax.inject.Named;
import unnamed.AnalyticsDelegate;

/**
 * The four init queues InitPresenter runs, filled with the init tasks in the build. Tasks run once, so each set is
 * built anew for each init (unscoped). Tasks of parts not yet in the build join their queue with their part.
 */
@Module
public abstract class InitTasksModule {
    @Multibinds @Named("fireAndForgetTaskSet")
    abstract Set<InitTask> fireAndForgetTaskSet();

    @Multibinds @Named("preInitQueueTaskSet")
    abstract Set<InitTask> preInitQueueTaskSet();

    @Multibinds @Named("mainInitQueueTaskSet")
    abstract Set<InitTask> mainInitQueueTaskSet();

    @Multibinds @Named("postInitQueueTaskSet")
    abstract Set<InitTask> postInitQueueTaskSet();

    /** The SDKs' registrations that run with the device's (none in the build). */
    @Multibinds
    abstract Set<io.reactivex.rxjava3.core.Completable> sdkRegistrations();

    @Provides @IntoSet @Named("fireAndForgetTaskSet")
    static InitTask sdkRegistration(com.solbetor.mobile.common.DataManagerDelegate dataManagerDelegate, AnalyticsDelegate analyticsDelegate,
            unnamed.IdentityDeviceManager identityDeviceManager, Set<io.reactivex.rxjava3.core.Completable> sdkRegistrations) {
        return new com.solbetor.mobile.main.init.SDKRegistrationInitTask(dataManagerDelegate, analyticsDelegate, identityDeviceManager, sdkRegistrations);
    }

    @Provides @IntoSet @Named("preInitQueueTaskSet")
    static InitTask playServices(PlayServicesAvailability availability, AnalyticsDelegate analyticsDelegate) {
        return new PlayServicesInitTask(availability, analyticsDelegate);
    }

    /** The home trends (shell): the price trends around the last location, stored for the home feed's trends section (the
     *  task completes at once; its request runs on). */
    @Provides @IntoSet @Named("mainInitQueueTaskSet")
    static InitTask trends(com.solbetor.mobile.common.DataManagerDelegate dataManager, unnamed.GbAnalyticsDelegate analytics,
            com.solbetor.mobile.common.managers.LocationManager2 locationManager) {
        return new com.solbetor.mobile.station.init.TrendsTask(dataManager, analytics, new unnamed.LocationProvider() {
            @Override public boolean isAvailable() {
                return locationManager.isLocationAvailable();
            }

            @Override public android.location.Location getLocation() {
                return locationManager.getLastLocation();
            }
        });
    }

    /** the push registration (GcmManager); done once the registration id, or that there is none, is known. */
    @Provides @IntoSet @Named("fireAndForgetTaskSet")
    static InitTask gcm(gbis.gbandroid.managers.GcmManager gcmManager, AnalyticsDelegate analyticsDelegate) {
        return new gbis.gbandroid.init.tasks.GcmInitTask(gcmManager, analyticsDelegate).toQueueTask();
    }

    /** The advertising id (ads): stored for the app's own ad events and the device's registration ("" without one). */
    @Provides @IntoSet @Named("preInitQueueTaskSet")
    static InitTask advertisingId(android.app.Application application, com.solbetor.mobile.common.DataManagerDelegate dataManager,
            unnamed.GbAnalyticsDelegate analytics) {
        return new com.solbetor.mobile.ads.init.IdfaInitTask(application, dataManager, analytics);
    }

    /** the app's config (fuel groups, fuel products, price types, feature types, texts) stored for the screens;
     *  no launch broadcast reaches the init queues here. */
    @Provides @IntoSet @Named("mainInitQueueTaskSet")
    static InitTask config(android.content.Context context, com.solbetor.mobile.common.DataManagerDelegate dataManager,
            AnalyticsDelegate analyticsDelegate, com.solbetor.mobile.common.di.AuthenticationDelegate authenticationDelegate) {
        return new gbis.gbandroid.init.tasks.InitWebServiceInitTask(null, com.solbetor.mobile.common.utils.DisplayUtils.INSTANCE,
                context, dataManager, analyticsDelegate, new com.solbetor.mobile.common.di.CountryNames(), authenticationDelegate);
    }

    /** the feature gate's answer taken into the experiments store (beside the config; a failure keeps the stored variants). */
    @Provides @IntoSet @Named("mainInitQueueTaskSet")
    static InitTask featureGating(android.content.Context context, com.solbetor.mobile.common.DataManagerDelegate dataManager,
            AnalyticsDelegate analyticsDelegate) {
        return new com.solbetor.mobile.main.init.FeatureGatingInitTask(context, dataManager, analyticsDelegate);
    }

    /** the station and list-ad impression services scheduled anew, the station impressions an earlier run left
     *  unreported handed back to them (post-init: the fire-and-forget queue runs only with host records, which nothing
     *  stores here). */
    @Provides @IntoSet @Named("postInitQueueTaskSet")
    static InitTask impressions(android.content.Context context, AnalyticsDelegate analyticsDelegate) {
        return new gbis.gbandroid.init.tasks.ImpressionsInitTask(context, analyticsDelegate, new unnamed.ImpressionsUtility()).toQueueTask();
    }

    /** the header-bidding ad SDK put in its testing mode before any ad screen (pre-init, beside the advertising id). */
    @Provides @IntoSet @Named("preInitQueueTaskSet")
    static InitTask amazonHeaderBidding(unnamed.GbAnalyticsDelegate analytics) {
        return new com.solbetor.mobile.ads.init.AmazonHeaderBiddingInitTask(analytics);
    }

    /** the older version's obsolete settings and cache cleared before the other tasks read the stores. */
    @Provides @IntoSet @Named("preInitQueueTaskSet")
    static InitTask cleanUp(com.solbetor.mobile.common.DataManagerDelegate dataManager, AnalyticsDelegate analyticsDelegate) {
        return gbis.gbandroid.init.tasks.CleanUpInitTask_Factory.newInstance(dataManager, analyticsDelegate).toQueueTask();
    }

    /** whether the member's favourite lists hold stations (the FavoritesFoundEvent); beside init, once the hosts
     *  are known. */
    @Provides @IntoSet @Named("fireAndForgetTaskSet")
    static InitTask favorites(com.solbetor.mobile.common.DataManagerDelegate dataManager, unnamed.GbAnalyticsDelegate analytics,
            com.solbetor.mobile.common.di.EventBusDelegate eventBus, com.solbetor.mobile.common.di.FavoriteManagerDelegate favorites) {
        return new com.solbetor.mobile.station.init.FavoritesInitTask(dataManager, analytics, eventBus, favorites);
    }

    /** the images the server names loaded into the image cache at their screens' sizes; beside init (it needs the
     *  hosts, as that queue does). */
    @Provides @IntoSet @Named("fireAndForgetTaskSet")
    static InitTask imagePrecache(android.app.Application application, com.solbetor.mobile.common.DataManagerDelegate dataManager,
            AnalyticsDelegate analyticsDelegate) {
        return gbis.gbandroid.init.tasks.ImagePrecacheTask_Factory.newImagePrecacheTask(application, dataManager, analyticsDelegate);
    }

    /** the init waits for a fix with an accuracy while location is on (beside init: under the gated queues its
     *  wait would hold the start until such a fix or the queue's timer). */
    @Provides @IntoSet @Named("fireAndForgetTaskSet")
    static InitTask location(com.solbetor.mobile.common.managers.LocationManager2 locationManager, AnalyticsDelegate analyticsDelegate) {
        java.util.Map<com.google.android.gms.location.LocationListener, com.solbetor.mobile.common.interfaces.LocationListener> listening =
                new java.util.concurrent.ConcurrentHashMap<>();
        return new com.solbetor.mobile.main.init.LocationInitTask(new unnamed.LocationProvider() {
            @Override public boolean isAvailable() {
                return locationManager.isLocationAvailable();
            }

            @Override public boolean isLocationEnabled() {
                return locationManager.isLocationEnabled();
            }

            // The task is told of each fix the app's location manager gets while it listens.
            @Override public void addLocationListener(com.google.android.gms.location.LocationListener listener) {
                com.solbetor.mobile.common.interfaces.LocationListener fixes = listener::onLocationChanged;
                listening.put(listener, fixes);
                locationManager.addLocationListener(fixes);
            }

            @Override public void removeLocationListener(com.google.android.gms.location.LocationListener listener) {
                com.solbetor.mobile.common.interfaces.LocationListener fixes = listening.remove(listener);
                if (fixes != null) locationManager.removeLocationListener(fixes);
            }
        }, analyticsDelegate);
    }
}
