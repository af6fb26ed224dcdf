/*
 * Drives the trip-recording SDK from JavaScript through a native module named GBArityNativeModule,
 * handing most work to GBArityProvider and its shared instance. activate comes first: on the main
 * thread it initializes the provider, opts in, saves the prod flag and starts tracking unless
 * hasStarted is already set. deactivate and logOut clear hasStarted, and updateIDFA refuses to run
 * while it is unset. Query, metadata, mock-trip and user-info calls reach the SDK through
 * getSharedInstance().arity(). Failures are reported by rejecting the promise, by logging, or by
 * returning the exception text.
 */
package gbis.gbandroid.n8tive.arity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.selrator.appex.ArityNotInitializedException;
import com.selrator.appex.core.api.registration.ArityInitializationFailure;
import com.selrator.appex.data.ArityMockConfig;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import gbis.gbandroid.R;

public class ArityDriveSDK extends ReactContextBaseJavaModule {

    /**
     * This flag is static and public, so it is shared across module instances and reachable
     * outside this class. activate, deactivate, logOut, hasStarted and updateIDFA all depend on
     * it.
     */
    public static boolean hasStarted = false;
    /**
     * Static and set by the constructor; activate, initialize and sendEvent read it.
     */
    private static ReactApplicationContext reactContext = null;
    /**
     * Holds the last advertising id handed to updateAdId. It stays empty until updateIDFA gets
     * that far.
     */
    private String adId = "";

    ArityDriveSDK(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "GBArityNativeModule";
    }


    @ReactMethod
    public void activate(Boolean isProd, Promise promise) {

        // The whole activation is posted to the main looper, so the promise settles later on the
        // main thread, not within this call.
        final Handler mHandler = new Handler(reactContext.getMainLooper());
        mHandler.post(() -> {
            initialize(isProd);

            // This runs after initialize in the same posted task. If opt-in fails, the prod flag
            // is not saved and the promise is rejected.
            if (optIn()) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                        reactContext.getApplicationContext()
                );

                SharedPreferences.Editor prefsEd = preferences.edit();
                // The flag goes into default shared preferences under "isProd", and apply writes
                // it asynchronously.
                prefsEd.putBoolean("isProd", isProd);
                prefsEd.apply();

                // An already started session resolves true at once. Otherwise
                // GBArityProvider.start receives the promise and is left to settle it.
                if (hasStarted) {
                    promise.resolve(true);
                } else {
                    GBArityProvider.start(reactContext, promise);
                }
            } else {
                Log.d("GBDrives", "Drives is not started as we cannot optIn.");
                promise.reject("activate", "Drives is not started as we cannot optIn.");
            }
        });
    }

    @ReactMethod
    public void deactivate(Promise promise) throws ArityNotInitializedException, ArityInitializationFailure {

        // Only a started session is shut down, with the promise handed to shutdown. Otherwise this
        // resolves true without touching the SDK.
        if (hasStarted) {
            GBArityProvider.shutdown(promise);
            hasStarted = false;
        } else {
            promise.resolve(true);
        }
    }

    /**
     * Gets Arity user info.
     * <p>
     * Results in Javascript are returned in following format:
     * <p>
     * { metadata: 'xxx', IDFA: 'yyy', userId: 'zzz', deviceId: '#', orgId: '@' }
     *
     * @param promise Result promise object for Javascript.
     */
    @ReactMethod
    public void getArityUserInfo(Promise promise) {
        // Each field comes from a separate fetch, so a field that fails holds its exception
        // message while the others still carry their values.
        promise.resolve(fetchArityUserInfo());
    }

    @ReactMethod
    public void hasStarted(Promise promise) {
        promise.resolve(hasStarted);
    }

    @ReactMethod
    public void logOut(Promise promise) throws ArityNotInitializedException, ArityInitializationFailure {
        // logOut is called even when nothing has started. If it throws, the exception leaves this
        // method before hasStarted is cleared or the promise resolved.
        GBArityProvider.getSharedInstance().logOut();
        hasStarted = false;
        promise.resolve(true);
    }

    @ReactMethod
    public void mockTrip() {
        // Builds the mock from four sensor recordings in raw resources, with fast playback turned
        // on.
        ArityMockConfig mockConfig = new ArityMockConfig.Builder(GBArityProvider.application)
                .addAccelerometerFileFromResources(R.raw.accelerometer)
                .addGravityFileFromResources(R.raw.gravity)
                .addLocationFileFromResources(R.raw.location)
                .addMotionFileFromResources(R.raw.motion)
                .setFastMock(true)
                .build();

        // A failure to start is only logged, and the toast below still shows.
        try {
            Log.d("GBDrives", "Starting mock trip");
            GBArityProvider.getSharedInstance().arity().startMockTrip(mockConfig);
        } catch (Exception e) {
            Log.d("GBDrives", "Exception occurred while starting mock trip" + e);
        }

        Toast.makeText(GBArityProvider.application, "This mock trip will finish on its own", Toast.LENGTH_LONG).show();
    }

    @ReactMethod
    public void queryTrips(Promise promise) {

        try {
            // GBArityTripQueryCollector takes the promise to settle with the results. Only an
            // exception thrown by this call rejects it here.
            GBArityProvider.getSharedInstance().arity().queryAllTrips(new GBArityTripQueryCollector(promise));
        } catch (Exception e) {
            Log.d("GBDrives", "queryAllTrips() exception: " + e.getLocalizedMessage());
            promise.reject(e);
        }
    }

    @ReactMethod
    public void setMetadata(String json, Promise promise) {

        try {
            // The JSON string is passed on as is; it is neither parsed nor checked here.
            GBArityProvider.getSharedInstance().arity().updateMetaData(json);
            promise.resolve(true);
        } catch (Exception e) {
            Log.d("GBDrives", "GBArityProvider.getSharedInstance().arity().updateMetaData() exception: " + e.getLocalizedMessage());
            promise.reject(e);
        }
    }

    @ReactMethod
    public void updateIDFA(final Promise promise) {

        // promise may be null on every path, so each rejection checks it first.
        if (!hasStarted) {
            if (promise != null) {
                promise.reject("updateIDFA", "ArityDriveSDK has not started yet.");
            }
            return;
        }

        try {
            // This lookup blocks and must not run on the main thread. Unlike activate, this method
            // posts nothing, so it stays on the thread that invoked it.
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getReactApplicationContext());

            if (idInfo == null) {
                if (promise != null) {
                    promise.reject("updateIDFA", "AdvertisingIdClient.getAdvertisingIdInfo() returns null.");
                }

                return;
            }

            // With limit ad tracking on, the id is not read or sent, and adId keeps its previous
            // value.
            if (idInfo.isLimitAdTrackingEnabled()) {
                if (promise != null) {
                    promise.reject("updateIDFA", "isLimitAdTrackingEnabled");
                }

                return;
            }

            adId = idInfo.getId();

            // The listener holds the promise, so the promise settles when updateAdId reports back,
            // not here.
            GBArityUpdateAdIdListener listener = new GBArityUpdateAdIdListener(promise);
            GBArityProvider.getSharedInstance().arity().updateAdId(adId, listener);

        } catch (Exception e) {
            // This catch covers exceptions from both the id lookup and updateAdId, and rejects all
            // of them with the same code and message prefix.
            if (promise != null) {
                promise.reject("updateIDFA", "AdvertisingIdClient.getAdvertisingIdInfo() exception: " + e.getLocalizedMessage());
            }
        }
    }

    private void initialize(Boolean isProd) {

        GBArityProvider.initialize(isProd, reactContext.getApplicationContext());

        Log.d("GBDrives", "initWithContext() done");
    }

    private boolean optIn() {

        // Opt-in is attempted only when not already opted in, and the state is read again to
        // report whether it took effect.
        if (GBArityProvider.getSharedInstance().isOptedIn()) {
            return true;
        }

        GBArityProvider.getSharedInstance().optIn();
        boolean result = GBArityProvider.getSharedInstance().isOptedIn();
        Log.d("GBDrives", String.format("optIn() done. isOptedIn: %s", result ? "true" : "false"));

        return result;
    }

    private void optOut() throws ArityNotInitializedException, ArityInitializationFailure {
        GBArityProvider.getSharedInstance().optOut();
        Log.d("GBDrives", "optOut() done");
    }

    /**
     * On failure, each fetch helper returns the exception's message in place of the value, so the
     * returned string is either the value or that text.
     */
    private String fetchArityAdId() {

        try {
            return GBArityProvider.getSharedInstance().arity().fetchAdId();
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }

    private String fetchArityDeviceId() {

        try {
            return GBArityProvider.getSharedInstance().arity().fetchCurrentDeviceId();
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }

    private String fetchArityMetaData() {

        try {
            return GBArityProvider.getSharedInstance().arity().fetchMetaData();
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }

    private String fetchArityOrgId() {

        try {
            return GBArityProvider.getSharedInstance().arity().fetchCurrentOrgId();
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }

    private String fetchArityUserId() {

        try {
            return GBArityProvider.getSharedInstance().arity().fetchCurrentUserId();
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }

    private WritableMap fetchArityUserInfo() {

        String metadata = fetchArityMetaData();
        String idfa = fetchArityAdId();
        String userId = fetchArityUserId();
        String deviceId = fetchArityDeviceId();
        String orgId = fetchArityOrgId();

        WritableMap results = Arguments.createMap();

        // The catch only logs, and any keys already put are still returned.
        try {

            results.putString("metadata", metadata);
            results.putString("IDFA", idfa);
            results.putString("userId", userId);
            results.putString("deviceId", deviceId);
            results.putString("orgId", orgId);

        } catch (Exception e) {
            Log.d("GBDrives", "fetchArityUserInfo() exception: " + e.getLocalizedMessage());
        }

        return results;
    }

    private static void sendEvent(String eventName, WritableMap params) {

        // Emits on the device event emitter through the static context captured at construction.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    // Event emitter stubs; nothing to do on the native side.
    @ReactMethod
    public void addListener(String eventName) {}

    @ReactMethod
    public void removeListeners(Integer count) {}
}
