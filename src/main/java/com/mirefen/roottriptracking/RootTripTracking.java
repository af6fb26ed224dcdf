/*
 * Acts as a process-wide singleton that wires together configuration, access tokens, driver
 * creation, job scheduling and activity detection for trip tracking. A caller first initializes
 * it, which builds the managers and stores and then activates if stored preferences allow.
 * Activation needs a stored access token; it records the auto-activate preference, registers local
 * broadcast receivers, enqueues readiness checks and schedules the periodic config reload.
 * Readiness broadcasts set the active flag, publish an activation-status broadcast and start or
 * stop activity listening, and each qualifying driving activity starts the trip service.
 * Deactivation clears the auto-activate preference and then tears down listeners, receivers and
 * all of the app's pending jobs.
 */
package com.mirefen.roottriptracking;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.mirefen.roottriptracking.analytics.DriveScienceMixpanelAnalyticsEventHandler;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;
import com.mirefen.roottriptracking.analytics.NoOpAnalyticsEventHandler;
import com.mirefen.roottriptracking.cache.ActivityDetectionApiStore;
import com.mirefen.roottriptracking.configuration.ConfigLoadService;
import com.mirefen.roottriptracking.configuration.ConfigManager;
import com.mirefen.roottriptracking.configuration.ConfigSharedPreferences;
import com.mirefen.roottriptracking.configuration.IConfigChangeListener;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.environment.DriveScienceClientEnvironmentParameters;
import com.mirefen.roottriptracking.environment.Environment;
import com.mirefen.roottriptracking.environment.EnvironmentConfiguration;
import com.mirefen.roottriptracking.environment.EnvironmentConfigurationFactory;
import com.mirefen.roottriptracking.environment.FeatureFlagConfiguration;
import com.mirefen.roottriptracking.environment.IClientEnvironmentParameters;
import com.mirefen.roottriptracking.googlelocation.ActivityChangeManager;
import com.mirefen.roottriptracking.googlelocation.ActivityDetectionApi;
import com.mirefen.roottriptracking.jobs.HeartbeatJob;
import com.mirefen.roottriptracking.jobs.JobSchedulerAdapter;
import com.mirefen.roottriptracking.lifecycle.ITripTrackerLifecycleHandler;
import com.mirefen.roottriptracking.lifecycle.LifecycleEvent;
import com.mirefen.roottriptracking.managers.DriverManager;
import com.mirefen.roottriptracking.managers.SharedPreferencesManager;
import com.mirefen.roottriptracking.managers.TelematicsAccessTokenManager;
import com.mirefen.roottriptracking.network.rootserver.RootServer;
import com.mirefen.roottriptracking.receivers.deviceinfo.helpers.DeviceInfoReceiversHelper;
import com.mirefen.roottriptracking.sensorintegration.IActivityListener;
import com.mirefen.roottriptracking.sensorintegration.IDetectedActivity;
import com.mirefen.roottriptracking.services.CheckTripTrackingReadyService;
import com.mirefen.roottriptracking.services.HeartbeatService;
import com.mirefen.roottriptracking.services.PermissionsCheckJobService;
import com.mirefen.roottriptracking.services.TripService;
import com.mirefen.roottriptracking.services.TripTrackerLifecycleResponder;
import com.mirefen.roottriptracking.utility.BackgroundNotificationHelper;
import com.mirefen.roottriptracking.utility.PermissionCheck;
import com.mirefen.roottriptracking.utility.TripFileManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * {@link RootTripTracking} is the locator for the Root Trip Tracking module
 */
public class RootTripTracking implements IActivityListener {

    /**
     * Extends the token success handler so activate(Context, String, handler) can hand it to the
     * token flow; the caller's onSuccess fires only after activate(Context) has run.
     */
    public interface ITripTrackingActivateSuccessHandler extends TelematicsAccessTokenManager.IGenerateDriverTokenSuccessHandler {}

    public interface ICreateDriverRequestHandler extends DriverManager.ICreateDriverRequestHandler {}

    /**
     * Callback for generateAccessToken, passed unchanged to the token manager's generateToken
     * overload.
     */
    public interface IDriverTokenRequestHandler {
        void onSuccess(String accessToken);
        void onFailure();
    }

    @Deprecated
    public interface IConfigUpdateListener {
        void onConfigUpdated();
    }

    public static final String ROOT_TRIP_TRACKING_LOG_TAG = "RootTripTracking";
    /**
     * Local broadcast action sent each time setIsActive runs with a non-null context, with
     * IS_ACTIVE_EXTRA holding the new boolean; prefixing the class name keeps the action distinct
     * from other local broadcasts.
     */
    public static final String ACTIVATION_STATUS_CHANGE_ACTION = RootTripTracking.class.getName() + ".ACTIVATION_STATUS_CHANGE_ACTION";
    public static final String IS_ACTIVE_EXTRA = "IS_ACTIVE";

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed object.
     */
    private static volatile RootTripTracking instance;

    /**
     * Set once through compareAndSet in initialize and never cleared in this class, so a second
     * initialize skips rebuilding the managers.
     */
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * Holds the last readiness result or deactivation; activate alone leaves it unchanged until a
     * readiness broadcast arrives.
     */
    private final AtomicBoolean isActive = new AtomicBoolean(false);

    /**
     * Starts as a no-op so calls made before initialize still have a handler; the clientId-based
     * initialize replaces it with the Mixpanel handler.
     */
    private IAnalyticsEventHandler analyticsEventHandler = new NoOpAnalyticsEventHandler();
    private ConfigManager configManager;
    /**
     * Null while not registered; the listen methods register only when null and
     * unregisterBroadcastReceivers nulls it, so repeated activations do not stack receivers.
     */
    private BroadcastReceiver tripTrackingReadyBroadcastReceiver;
    private BroadcastReceiver locationChangeTrackingReadyBroadcastReceiver;
    private ITripTrackerLifecycleHandler eventHandler;

    /**
     * Receivers returned by the helper on activation; activate stops any earlier set before
     * replacing it, and deactivate stops and nulls them.
     */
    private List<BroadcastReceiver> deviceInfoReceivers;
    private JobScheduler scheduler;
    private ActivityChangeManager activityChangeManager;
    private ActivityDetectionApiStore activityDetectionApiStore;
    private EnvironmentConfiguration environmentConfiguration;
    private FeatureFlagConfiguration featureFlags;
    private SharedPreferencesManager sharedPreferencesManager;
    private TelematicsAccessTokenManager tokenManager;
    private DriverManager driverManager;
    /**
     * Assigned on every call to the clientId initialize, even after the first, so a later call
     * with another id changes what createDriver and activate send.
     */
    private String clientId;
    private TripTrackerLifecycleResponder tripTrackerLifecycleResponder;
    private DriveScienceMixpanelAnalyticsEventHandler mixpanelAnalyticsHandler;

    private RootTripTracking() { }

    /**
     * The unlocked check skips locking once the instance exists; the second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static RootTripTracking getInstance() {
        if (instance == null) {
            synchronized (RootTripTracking.class) {
                if (instance == null) {
                    instance = new RootTripTracking();
                }
            }
        }

        return instance;
    }

    /**
     * Forces a config reload through the manager, whereas the change listener and activation only
     * call loadConfigIfNeeded.
     */
    public void onConfigChanged() {
        if (!isInitialized()) {
            warnUninitialized();
            return;
        }

        this.configManager.forceLoadConfig();
    }

    /**
     * Check if any job is scheduled
     *
     * @return true if the scheduler has any pending job
     */
    public boolean hasScheduledJobs() {
        if (!this.isInitialized()) {
            warnUninitialized();
            return false;
        }

        // Pending jobs are counted across the app's whole scheduler, including the config reload
        // job scheduled by activate, so after activation this stays true until deactivate cancels
        // everything.
        return !this.scheduler.getAllPendingJobs().isEmpty();
    }

    /**
     * Check if is actively listening for activity changes
     *
     * @return true if the activity change manager is listening
     */
    public boolean isListeningForActivityChanges() {
        // Needs no initialization check because it only null-checks the manager, which is first
        // created by activate.
        return activityChangeManager != null && activityChangeManager.isListening();
    }

    public boolean isActive() {
        return isActive.get();
    }

    public boolean isListeningForConfigChanges() {
        if (!this.isInitialized()) {
            warnUninitialized();
            return false;
        }

        return configManager.hasListeners();
    }

    public boolean configuredToAutoActivate() {
        if (!this.isInitialized()) {
            warnUninitialized();
            return false;
        }
        // Auto-activation needs both flags: activate sets can-auto-activate, deactivate clears it,
        // and setSuppressAutoActivation overrides it. Example: can=true with suppress=true gives
        // false; can=true with suppress=false gives true.
        boolean isSuppressingAutoActivate = sharedPreferencesManager.getSuppressAutoActivatePreference();
        boolean canAutoActivate = sharedPreferencesManager.getCanAutoActivatePreference();
        return !isSuppressingAutoActivate && canAutoActivate;
    }

    @Deprecated
    public boolean allowLocationDisabling() {
        return this.configManager.getConfig().allowLocationDisabling();
    }

    public void deactivate(Context context) {
        // Runs before the initialization check, so the preference is cleared whenever the manager
        // exists, even if the rest of the teardown is skipped.
        if (sharedPreferencesManager != null) {
            sharedPreferencesManager.setCanAutoActivatePreference(false);
        }

        if(!this.isInitialized()) {
            warnUninitialized();
            return;
        }

        // Stops listening first and then disables, the same order onTripTrackingNotReady uses.
        if (activityChangeManager != null) {
            activityChangeManager.stopListening(context);
            activityChangeManager.disable(context);
        }

        if (configManager != null) {
            configManager.unregisterAll();
        }

        if (deviceInfoReceivers != null) {
            DeviceInfoReceiversHelper.stopListening(context, deviceInfoReceivers);
            deviceInfoReceivers = null;
        }

        if (scheduler != null) {
            // cancelAll removes every pending job of this app's scheduler, including the config
            // reload job and the heartbeat job.
            scheduler.cancelAll();
        }

        // Unregisters the readiness receivers first, so later readiness results no longer reach
        // onTripTrackingAction and cannot set the flag back to active; then publishes inactive and
        // reports DEACTIVATION if a lifecycle handler is set.
        unregisterBroadcastReceivers(context);
        setIsActive(false, context);
        sendEvent(LifecycleEvent.Name.DEACTIVATION);
    }

    public String getUserId() {
        if (!this.isInitialized()) {
            warnUninitialized();
            return null;
        }
        return configManager.getConfig().getUserId();
    }

    public boolean hasUserId() {
        if (!this.isInitialized()) {
            warnUninitialized();
            return false;
        }
        return configManager.getConfig().hasUserId();
    }

    /**
     * Reads the flag under the instance lock, so a call made while another thread is inside a
     * synchronized initialize waits until that call finishes.
     */
    public synchronized boolean isInitialized() {
        return this.isInitialized.get();
    }

    /********************************************************************************
     *
     * Start: Token Manager Methods
     *
     ********************************************************************************/

    public void createDriver(String driverId, String firstName, String lastName, final ICreateDriverRequestHandler handler) {

        if (!this.isInitialized()) {
            warnUninitialized();
            return;
        }

        // Passes the client id stored by initialize and the Mixpanel handler created there along
        // with the driver details.
        driverManager.createDriver(getClientId(), driverId, firstName, lastName, mixpanelAnalyticsHandler, handler);
    }

    /**
     * Request Access Token. Activates if successful.
     */
    public void activate(final Context context, String driverId, final ITripTrackingActivateSuccessHandler handler) {

        if (!this.isInitialized()) {
            warnUninitialized();
            // Unlike the other guarded methods, this one reports the failure to the handler, so
            // the caller hears back even before initialization.
            handler.onFailure("SDK not initialized");
            return;
        }

        // Wraps the caller's handler so activation runs before the caller's onSuccess; on failure
        // nothing is activated and the error string passes straight through.
        TelematicsAccessTokenManager.IGenerateDriverTokenSuccessHandler iDriverTokenSuccessHandler = new TelematicsAccessTokenManager.IGenerateDriverTokenSuccessHandler() {
            @Override
            public void onSuccess() {
                activate(context);
                handler.onSuccess();
            }

            @Override
            public void onFailure(String error) { handler.onFailure(error); }
        };

        // Requests a token for this client and driver; on success the wrapper calls
        // activate(Context), which goes ahead only once the token manager holds a token.
        tokenManager.generateToken(getClientId(), driverId, iDriverTokenSuccessHandler);
    }


    /**
     * Request Access Token
     */
    public void generateAccessToken(final IDriverTokenRequestHandler handler) {

        if (!this.isInitialized()) {
            warnUninitialized();
            return;
        }

        tokenManager.generateToken(handler);
    }

    /**
     * Manual override for access token generation
     */
    public void setAccessToken(String accessToken) {

        if (!this.isInitialized()) {
            warnUninitialized();
            return;
        }

        // Stores a caller-supplied token; activate(Context) then uses hasToken to decide whether
        // to proceed.
        tokenManager.setToken(accessToken);
    }

    /**
     * Get current access token
     */
    public String getCurrentAccessToken() {
        if (!this.isInitialized()) {
            warnUninitialized();
            return null;
        }

        return tokenManager.getToken();
    }

    public boolean hasAccessToken() {
        if (!this.isInitialized()) {
            warnUninitialized();
            return false;
        }

        return tokenManager.hasToken();
    }

    /********************************************************************************
     *
     * Start: Manage listeners for tracking permissions changes
     *
     ********************************************************************************/

    /**
     * Add listener for config changes.
     */
    @Deprecated
    public void addConfigUpdateListener(final IConfigUpdateListener tripTrackingPermissionsRefresher) {
        // Wraps the legacy listener in a config change listener on the shared manager, so
        // removeAllConfigUpdateListeners and deactivate, which call unregisterAll, also remove the
        // listener that activate registered.
        configManager.registerChangeListener(new IConfigChangeListener() {
            @Override
            public void onChange(IConfigStore config) {
                if (tripTrackingPermissionsRefresher != null) {
                    tripTrackingPermissionsRefresher.onConfigUpdated();
                }
            }
        });
    }

    /**
     * Remove all listeners for tracking permissions changes
     */
    @Deprecated
    public void removeAllConfigUpdateListeners() {
        this.configManager.unregisterAll();
    }

    /**
     * Builds a new PermissionCheck on every call; nothing is cached here.
     */
    public PermissionCheck tripTrackingPermissionsCheck(Context context) { return new PermissionCheck(context); }

    public IAnalyticsEventHandler getAnalyticsEventHandler() {
        return this.analyticsEventHandler;
    }

    public RootTripTracking setAnalyticsEventHandler(IAnalyticsEventHandler analyticsEventHandler) {
        // Returns this for chaining; the first clientId initialize overwrites any handler set
        // before it.
        this.analyticsEventHandler = analyticsEventHandler;
        return this;
    }

    @Deprecated
    public RootTripTracking initialize(Context context, IClientEnvironmentParameters params) {
        // Uses the default feature flags from an empty builder.
        return this.initialize(context, params, new FeatureFlagConfiguration.Builder().build());
    }

    @Deprecated
    public RootTripTracking initialize(Context context, IClientEnvironmentParameters params, FeatureFlagConfiguration featureFlags) {
        // Only the first initialize of any overload builds the dependencies; this overload does
        // not set a client id or the Mixpanel handler.
        if (isInitialized.compareAndSet(false, true)) {
            Environment environment = params.getEnvironment();
            EnvironmentConfiguration environmentConfig = EnvironmentConfigurationFactory.build(environment, params);
            this.initializeAndStartJobs(context, environmentConfig, featureFlags);
        }

        // Runs on every initialize call, not just the first, so each call re-activates when the
        // preferences allow, creating a new activity change manager and new device receivers.
        if (this.configuredToAutoActivate()) {
            activate(context);
        }

        // Returns the singleton field, which refers to this object.
        return instance;
    }

    public synchronized void initialize(final Context context, String clientId, Environment environment) {
        FeatureFlagConfiguration defaultFeatureFlagConfig = new FeatureFlagConfiguration.Builder().build();
        // Java monitors are reentrant, so calling the synchronized overload while holding the same
        // lock does not block.
        this.initialize(context, clientId, environment, defaultFeatureFlagConfig);
    }

    public synchronized void initialize(final Context context, String clientId, Environment environment, FeatureFlagConfiguration featureFlags) {
        // Stored before the guard, so the id changes even when initialization is skipped.
        this.clientId = clientId;

        if (isInitialized.compareAndSet(false, true)) {
            // Environment parameters are built from the context here, while the deprecated
            // overload takes them from the caller.
            EnvironmentConfiguration environmentConfig = EnvironmentConfigurationFactory.build(environment, new DriveScienceClientEnvironmentParameters(context));
            this.initializeAndStartJobs(context, environmentConfig, featureFlags);
            // The Mixpanel token comes from the environment configuration just built; the handler
            // is created once and installed as the analytics handler.
            mixpanelAnalyticsHandler = new DriveScienceMixpanelAnalyticsEventHandler(context, environmentConfig.getMixpanelToken());
            this.setAnalyticsEventHandler(mixpanelAnalyticsHandler);
        }

        if (this.configuredToAutoActivate()) {
            activate(context);
        }
    }

    public void activate(final Context context) {
        if (!this.isInitialized()) {
            warnUninitialized();
            return;
        }

        // Without a stored token activation returns quietly, leaving preferences, listeners and
        // the active flag untouched.
        if (tokenManager == null || !tokenManager.hasToken()) {
            return;
        }

        // Recorded before setup, so the next initialize auto-activates as long as auto-activation
        // is not suppressed.
        sharedPreferencesManager.setCanAutoActivatePreference(true);

        // A fresh manager using the stored detection API is created on each activation; the
        // readiness callbacks act on whichever instance this field holds.
        activityChangeManager = new ActivityChangeManager(context, activityDetectionApiStore);
        // Each listen method registers its receiver before enqueueing a readiness check, so a
        // registered receiver is in place for the result broadcast; the same check service is
        // enqueued twice here.
        listenForTripTrackingReadiness(context);
        listenForLocationChangeTrackingReadiness(context);
        listenForConfigChanges(context);
        // Schedules the periodic reload only if no job with its id is pending, so repeated
        // activations leave an existing schedule alone.
        scheduleConfigReload(context);

        // Stops the previous receivers before starting new ones, so registrations do not double up
        // across activations.
        if (deviceInfoReceivers != null) {
            DeviceInfoReceiversHelper.stopListening(context, deviceInfoReceivers);
        }
        deviceInfoReceivers = DeviceInfoReceiversHelper.startListening(context);

        // Heartbeat scheduling depends on the feature flags passed at initialization.
        if (featureFlags.isHeartbeatEnabled()) {
            this.beginTelematicsUserHeartbeat(context);
        }
    }

    private void beginTelematicsUserHeartbeat(final Context context) {
        PermissionsCheckJobService.scheduleJob(context);
    }

    private ActivityDetectionApi getActivityDetectionApi(final IConfigStore config) {
        // TRANSITION when the config enables the transition API, otherwise RECOGNITION.
        return config.isTransitionApiEnabled() ? ActivityDetectionApi.TRANSITION : ActivityDetectionApi.RECOGNITION;
    }

    private JobInfo getJobInfo(final Context context) {
        ComponentName component = new ComponentName(context, ConfigLoadService.class);
        // 4 * 60 * 60 * 1000 = 14,400,000, computed in int arithmetic, which stays below the int
        // limit of about 2.1 billion before being widened to long.
        long interval = 4 * 60 * 60 * 1000; // four hours in millis

        // scheduleConfigReload looks for this same id. A persisted job survives a device reboot,
        // which requires the app to hold RECEIVE_BOOT_COMPLETED, and NETWORK_TYPE_ANY lets it run
        // only while some network is connected.
        JobInfo.Builder builder = new JobInfo.Builder(1917, component)
                .setPeriodic(interval)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        return builder.build();
    }

    /**
     * Initialize dependencies and schedule config refresh job
     *
     * @return this for chaining
     */
    private RootTripTracking initializeAndStartJobs(
            final Context context,
            EnvironmentConfiguration environmentConfig,
            FeatureFlagConfiguration featureFlagConfiguration
    ) {

        // Both the token manager and the driver manager share one RootServer built here.
        sharedPreferencesManager = new SharedPreferencesManager(context);
        RootServer rootServer = new RootServer(context, new ConfigSharedPreferences(context));
        tokenManager = new TelematicsAccessTokenManager(sharedPreferencesManager, rootServer);
        driverManager = new DriverManager(rootServer);
        tripTrackerLifecycleResponder = new TripTrackerLifecycleResponder();

        // The config manager, directory setup and detection store get the application context
        // rather than the caller's context.
        final Context applicationContext = context.getApplicationContext();
        this.featureFlags = featureFlagConfiguration;
        this.environmentConfiguration = environmentConfig;

        this.configManager = new ConfigManager(applicationContext);
        // Obtained once here and reused by every job check and by deactivate.
        this.scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // create required directories if they don't exist
        TripFileManager.createDirectories(applicationContext);

        activityDetectionApiStore = new ActivityDetectionApiStore(applicationContext);
        // Seeds the stored API only when none is stored yet, so a value persisted earlier takes
        // precedence over the current config; later changes arrive through
        // setActivityDetectionApi.
        if (activityDetectionApiStore.getActivityDetectionApi() == null) {
            ActivityDetectionApi api = getActivityDetectionApi(configManager.getConfig());
            activityDetectionApiStore.setActivityDetectionApi(api);
        }

        return instance;
    }

    private void listenForConfigChanges(final Context context) {

        // On each config change this re-enqueues the readiness check, asks for a reload if needed
        // and updates the detection API. A new listener is added on every activation until
        // unregisterAll clears them.
        configManager.registerChangeListener(new IConfigChangeListener() {
            @Override
            public void onChange(IConfigStore config) {
                CheckTripTrackingReadyService.enqueueWork(context);
                configManager.loadConfigIfNeeded();
                setActivityDetectionApi(config);
            }
        });

        // Requests a load once at activation, in addition to the loads requested from inside the
        // listener.
        configManager.loadConfigIfNeeded();
    }

    private void listenForLocationChangeTrackingReadiness(final Context context) {

        if (locationChangeTrackingReadyBroadcastReceiver == null) {
            locationChangeTrackingReadyBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The readiness flag is read from an extra whose key equals the action string;
                    // a missing extra counts as not ready.
                    boolean isReady = intent.getBooleanExtra(CheckTripTrackingReadyService.LOCATION_CHANGE_TRACKING_READY_ACTION, false);
                    onLocationChangeTrackingAction(context, isReady);
                }
            };

            IntentFilter intentFilter = new IntentFilter(CheckTripTrackingReadyService.LOCATION_CHANGE_TRACKING_READY_ACTION);
            LocalBroadcastManager.getInstance(context).registerReceiver(locationChangeTrackingReadyBroadcastReceiver, intentFilter);
        }

        CheckTripTrackingReadyService.enqueueWork(context);
    }

    private void listenForTripTrackingReadiness(final Context context) {

        if (tripTrackingReadyBroadcastReceiver == null) {
            tripTrackingReadyBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean isReady = intent.getBooleanExtra(CheckTripTrackingReadyService.TRIP_TRACKING_READY_ACTION, false);
                    onTripTrackingAction(context, isReady);
                }
            };

            IntentFilter intentFilter = new IntentFilter(CheckTripTrackingReadyService.TRIP_TRACKING_READY_ACTION);
            LocalBroadcastManager.getInstance(context).registerReceiver(tripTrackingReadyBroadcastReceiver, intentFilter);
        }

        CheckTripTrackingReadyService.enqueueWork(context);
    }

    /**
     * Synchronized so that readiness handling does not interleave with the other synchronized
     * state changes on this instance.
     */
    private synchronized void onLocationChangeTrackingAction(final Context context, boolean isReady) {

        if (isReady) {
            onLocationChangeTrackingReady(context);
        } else {
            onLocationChangeTrackingNotReady(context);
        }
    }

    private synchronized void onLocationChangeTrackingNotReady(final Context context) {
        JobSchedulerAdapter schedulerAdapter = new JobSchedulerAdapter(scheduler);
        // When location-change tracking is not ready, the heartbeat job is stopped through the
        // adapter.
        schedulerAdapter.stopJob(new HeartbeatJob(new ComponentName(context, HeartbeatService.class)));
    }

    private synchronized void onLocationChangeTrackingReady(final Context context) {

        final List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
        boolean hasLocationChangeJob = false;

        // Cancels a pending job with id 1 and adds the heartbeat job unless a job with id 2 is already pending.
        for (JobInfo pendingJob : allPendingJobs) {
            if (pendingJob.getId() == 2) {
                hasLocationChangeJob = true;
            } else if (pendingJob.getId() == 1) {
                scheduler.cancel(1);
            }
        }

        JobSchedulerAdapter schedulerAdapter = new JobSchedulerAdapter(scheduler);

        // Example: pending ids {1, 1917} cancel job 1 and add the heartbeat job; pending ids {2}
        // leave the jobs as they are.
        if (!hasLocationChangeJob) {
            schedulerAdapter.addJob(new HeartbeatJob(new ComponentName(context, HeartbeatService.class)));
        }
    }

    private synchronized void onTripTrackingAction(final Context context, boolean isReady) {
        if (isReady) {
            onTripTrackingReady(context);
        } else {
            onTripTrackingNotReady(context);
        }
    }

    private synchronized void setIsActive(boolean isTripTrackingReady, Context context) {
        // The flag is updated even when context is null; only the broadcast needs a context.
        isActive.set(isTripTrackingReady);

        if (context != null) {
            Intent intent = new Intent(ACTIVATION_STATUS_CHANGE_ACTION).putExtra(IS_ACTIVE_EXTRA, isTripTrackingReady);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void scheduleConfigReload(final Context context) {

        // Scans every pending job for the reload id; scheduling again with the same id would
        // replace the existing job and restart its period, so it is done only when the id is
        // absent.
        final List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
        boolean hasReloadJob = false;

        for (JobInfo pendingJob : allPendingJobs) {
            if (pendingJob.getId() == 1917) {
                hasReloadJob = true;
            }
        }

        if (!hasReloadJob) {
            scheduler.schedule(getJobInfo(context));
        }
    }

    private void sendEvent(LifecycleEvent.Name name) {
        // Lifecycle events are dropped while no handler is set through
        // setTripTrackerLifecycleHandler.
        if (eventHandler != null) {
            eventHandler.onEvent(new LifecycleEvent(name));
        }
    }

    private void setActivityDetectionApi(final IConfigStore config) {

        if (!this.isInitialized()) {
            warnUninitialized();
            return;
        }

        ActivityDetectionApi api = getActivityDetectionApi(config);

        // A change that arrives mid-trip is skipped, not queued, so the running trip keeps its
        // API; the new API is stored only when a later config change arrives with no trip running.
        if (!this.isTripInProgress()) {
            activityDetectionApiStore.setActivityDetectionApi(api);
        }
    }

    /**
     * Marks active and broadcasts, reports ACTIVATION, then starts listening with this object as
     * the activity listener, so detected activities arrive at receiveActivity.
     */
    protected synchronized void onTripTrackingReady(final Context context) {
        setIsActive(true, context);
        sendEvent(LifecycleEvent.Name.ACTIVATION);
        activityChangeManager.startListening(context, this);
        activityChangeManager.enable(context);
    }

    /**
     * Unlike deactivate, this sends no lifecycle event and leaves receivers, jobs and preferences
     * in place, so a later ready broadcast can reactivate.
     */
    protected synchronized void onTripTrackingNotReady(final Context context) {
        setIsActive(false, context);
        activityChangeManager.stopListening(context);
        activityChangeManager.disable(context);
    }

    private void unregisterBroadcastReceivers(final Context context) {

        // Each field is nulled after unregistering, so the listen methods register fresh receivers
        // on the next activation.
        if (tripTrackingReadyBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(tripTrackingReadyBroadcastReceiver);
            tripTrackingReadyBroadcastReceiver = null;
        }

        if (locationChangeTrackingReadyBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(locationChangeTrackingReadyBroadcastReceiver);
            locationChangeTrackingReadyBroadcastReceiver = null;
        }
    }

    public boolean isTripInProgress() {
        return TripService.isTrackingTrip();
    }

    @Override
    public void receiveActivity(Context context, IDetectedActivity activity) {
        // Example: a driving activity at confidence 75 starts the trip service, while 74 or any
        // non-driving activity is ignored; every qualifying activity starts the service again.
        if (activity.isDriving() && activity.getConfidence() >= 75) {
            startTripService(context, activity);
        }
    }

    private void startTripService(Context context, IDetectedActivity activity) {
        Intent serviceIntent = new Intent(context, TripService.class);
        // The detected activity goes into the intent as an extra keyed by the IDetectedActivity
        // class name.
        serviceIntent.putExtra(IDetectedActivity.class.getName(), activity);

        // From Android O, an app in the background must start such a service with
        // startForegroundService, and the service must then call startForeground soon after
        // starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    public void setSuppressAutoActivation(boolean isSuppressed) {
        if (!this.isInitialized()) {
            warnUninitialized();
            return;
        }

        // Stored in preferences, so it persists and configuredToAutoActivate reads it on each
        // initialize.
        sharedPreferencesManager.setSuppressAutoActivatePreference(isSuppressed);
    }

    public String getClientId(){
        return this.clientId;
    }

    public void setTrackingNotification(Context context, Notification notification, String notificationChannelId) {

        if (!this.isInitialized()) {
            warnUninitialized();
            return;
        }

        // The notification is kept on the environment configuration, and a channel with the given
        // id is created for it.
        this.environmentConfiguration.setBackgroundNotification(notification);
        BackgroundNotificationHelper.createNotificationChannel(context, notificationChannelId);
    }

    public void setTripTrackerLifecycleHandler(ITripTrackerLifecycleHandler eventHandler) {

        if (!this.isInitialized()) {
            warnUninitialized();
            return;
        }

        // The handler is kept here for ACTIVATION and DEACTIVATION events and also passed to the
        // responder.
        this.eventHandler = eventHandler;
        tripTrackerLifecycleResponder.setLifecycleHandler(eventHandler);
    }

    public TripTrackerLifecycleResponder getTripTrackerLifecycleResponder() { return this.tripTrackerLifecycleResponder; }

    public EnvironmentConfiguration getEnvironmentConfiguration() { return this.environmentConfiguration; }

    public FeatureFlagConfiguration getFeatureFlags() { return this.featureFlags; }

    /**
     * Package-private accessors, so only classes in this package can reach the driver and token
     * managers.
     */
    DriverManager getDriverManager() { return this.driverManager; }

    TelematicsAccessTokenManager getTokenManager() { return this.tokenManager; }

    private void warnUninitialized() {
        // Get the name of the calling method
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // Index 0 of the stack trace is this method, so index 1 names the method that called it.
        String message = stackTrace[1].getMethodName() + "() was called before Trip tracker was initialized";
    }
}
