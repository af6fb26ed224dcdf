package gbis.gbandroid;

import android.app.Application;
import android.location.Location;
import androidx.work.Configuration;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.di.DaggerAppComponent;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Inject;

/** The Application: builds the app's graph and hands dagger-android its injectors. */
public class GBApplication extends Application implements HasAndroidInjector, Configuration.Provider {
    private static GBApplication instance;
    private static okhttp3.OkHttpClient httpClient;

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    private AppComponent component;

    private static boolean eventBusBuilt;

    /** Set once init has finished in this process (the main screen shows its first tab). */
    public boolean initCompleted;

    /** The older version's cached environment values (UpgradeBroadcastReceiver clears them). */
    private final Map<String, Object> environment = new HashMap<>();

    private final unnamed.SessionManager sessionManager = new unnamed.SessionManager();

    /** The last device location GPSService reported. */
    private Location lastKnowLocation;

    public static GBApplication getInstance() {
        return instance;
    }

    public static GBApplication from(android.content.Context context) {
        return (GBApplication) context.getApplicationContext();
    }

    /** A brand's logo as the brands download saved it (external storage, named by brand id); null when not saved. */
    public android.graphics.Bitmap getLogo(int brandId) {
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Android/data/gbis.gbandroid/cache/Brands/" + brandId);
        return file.exists() ? android.graphics.BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** The older screens' session (the older station list's). */
    public unnamed.SessionManager getSessionManager() {
        return sessionManager;
    }

    /** The context the older queries are made with (the application's). */
    public android.content.Context getContext() {
        return this;
    }

    /** The older services' location provider (the app's location manager). */
    public com.solbetor.mobile.common.managers.LocationManager2 getLocationProvider() {
        return component.locationManager();
    }

    /** The older services' settings (the beacon detector's), the older screens' data manager. */
    public unnamed.DataManager getSettings() {
        return component.getOldDataManager();
    }

    /** The older services' location helper and activity tracker (the app's location manager, its screens' lifecycle). */
    public com.solbetor.mobile.common.managers.LocationManager2 getLocationHelper() {
        return component.locationManager();
    }

    public com.solbetor.mobile.common.di.AppLifecycleHandler getActivityTracker() {
        return component.appLifecycleHandler();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The default event bus, built before anything uses it, with the subscriber indexes whose subscribers
        // are in the build (once per process: the bus is the process's)
        if (!eventBusBuilt) {
            org.greenrobot.eventbus.EventBus.builder().addIndex(new AdsEventBusIndex()).addIndex(new GarageEventBusIndex())
                    .installDefaultEventBus();
            eventBusBuilt = true;
        }
        component = DaggerAppComponent.factory().create(this);
        component.inject(this);
        registerActivityLifecycleCallbacks(component.appLifecycleHandler());
        // the app's notification channels exist from the start (the price hike alerts screen reads its channel)
        gbis.gbandroid.utils.GcmIntentService.createNotificationChannel(this,
                (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE), getString(R.string.label_price_hike_alerts));
    }

    public boolean isInitCompleted() {
        return initCompleted;
    }

    public Map<String, Object> getEnvironment() {
        return environment;
    }

    /** The last location the older services were given (the oldest screens fall back on it). */
    public Location getLastKnownLocation() {
        return lastKnowLocation;
    }

    /** The init reply's search-ads look (the oldest screens' search ads); the current start loads none. */
    public gbis.gbandroid.entities.AdsGSA getAdsGSA() {
        return adsGSA;
    }

    private gbis.gbandroid.entities.AdsGSA adsGSA;

    /** A brand's logo for the screen density on the image host (the oldest screens' rows and details). */
    public String getImageUrl(int brandId, float density) {
        String host = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("image_host", getString(R.string.host_images));
        return getString(R.string.protocol) + host + "1/" + brandId + "/android/" + gbis.gbandroid.utils.ImageUtils.getResolutionInText(density) + "/logo.png";
    }

    public void setLastKnowLocation(Location location) {
        lastKnowLocation = location;
    }

    public AppComponent getComponent() {
        return component;
    }

    /** The older screens ask the application to inject them (dagger-android's injector for their class). */
    public void inject(Object target) {
        androidInjector.inject(target);
    }

    /** The older dialogs' analytics tracker and data manager (the app's). */
    public unnamed.AnalyticsDelegate getAnalyticsTracker() {
        return component.getAnalyticsDelegate();
    }

    public com.solbetor.mobile.common.DataManagerDelegate getDataManager() {
        return component.getDataManagerDelegate();
    }

    /** The older controllers' and sign-in screens' analytics tracker (the app's). */
    public unnamed.AnalyticsDelegate getAnalytics() {
        return component.getAnalyticsDelegate();
    }

    /** The older screens' analytics tracker. */
    public unnamed.AnalyticsDelegate getTracker() {
        return component.getAnalyticsDelegate();
    }

    /** The signed-in member as the older screens see it. */
    public unnamed.UserSession getUserSession() {
        return new unnamed.UserSession(this, component.getDataManagerDelegate());
    }

    /** The app's stored settings and session data (the older screens' preferences). */
    public com.solbetor.mobile.common.DataManagerDelegate getPreferences() {
        return component.getDataManagerDelegate();
    }

    /** The one HTTP client the older queries share. */
    public static synchronized okhttp3.OkHttpClient getHttpClient() {
        if (httpClient == null) httpClient = new okhttp3.OkHttpClient();
        return httpClient;
    }

    /**
     * WorkManager starts on first use (its startup initializer isn't merged here); the app's factory builds the workers
     * that need its graph (the consent workers), WorkManager the others (the trips' sync work).
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(new com.solbetor.mobile.main.di.AppWorkerFactory()).build();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
