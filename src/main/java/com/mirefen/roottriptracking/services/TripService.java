/*
 * Android service that, while the tracking library is active, runs in the foreground and feeds
 * sensor, location and activity events into a TripTracker. It also reacts to trip start, cancel
 * and completion. onCreate builds the uploaders, then the tracker, then the data providers that
 * wrap the tracker. A trip start starts every provider, and a cancel or completion stops them. A
 * completed trip is post-processed and written on a separate thread, then handed to a background
 * worker or to the data-file uploader and metadata poster. Upload callbacks check both request
 * counters before retrying leftover files or stopping, and a deactivation broadcast shuts the
 * service down.
 */
package com.mirefen.roottriptracking.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.trip.TripMetadataAnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.trip.TripObserverAnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.trip.TripUploadAnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.user.NotificationAnalyticsEventTracker;
import com.mirefen.roottriptracking.cache.ActivityDetectionApiStore;
import com.mirefen.roottriptracking.configuration.ConfigManager;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.environment.EnvironmentConfiguration;
import com.mirefen.roottriptracking.googlelocation.ActivityChangeManager;
import com.mirefen.roottriptracking.googlelocation.LocationRequester;
import com.mirefen.roottriptracking.managers.DeviceInfoManager;
import com.mirefen.roottriptracking.models.DeviceInfo;
import com.mirefen.roottriptracking.models.Location;
import com.mirefen.roottriptracking.models.MagneticField;
import com.mirefen.roottriptracking.models.ScreenBrightness;
import com.mirefen.roottriptracking.models.ThreeDimensionalEvent;
import com.mirefen.roottriptracking.models.Trip;
import com.mirefen.roottriptracking.network.AggregateUploadListener;
import com.mirefen.roottriptracking.network.IUploadCallback;
import com.mirefen.roottriptracking.network.aws.AmazonS3Adapter;
import com.mirefen.roottriptracking.network.aws.IS3UploadHandler;
import com.mirefen.roottriptracking.network.rootserver.RootServer;
import com.mirefen.roottriptracking.processor.TripPostProcessor;
import com.mirefen.roottriptracking.sensorintegration.AudioDeviceDetector;
import com.mirefen.roottriptracking.sensorintegration.AudioPlaybackDetector;
import com.mirefen.roottriptracking.sensorintegration.DeviceLockDetector;
import com.mirefen.roottriptracking.sensorintegration.IActivityListener;
import com.mirefen.roottriptracking.sensorintegration.IDetectedActivity;
import com.mirefen.roottriptracking.sensorintegration.ILocationListener;
import com.mirefen.roottriptracking.sensorintegration.ITripDataProvider;
import com.mirefen.roottriptracking.sensorintegration.MotionProvider;
import com.mirefen.roottriptracking.sensorintegration.NetworkCapabilityDetector;
import com.mirefen.roottriptracking.sensorintegration.ScreenBrightnessDetector;
import com.mirefen.roottriptracking.sensorintegration.ScreenStateDetector;
import com.mirefen.roottriptracking.sensorintegration.TelephonyStateDetector;
import com.mirefen.roottriptracking.sensorintegration.WifiScanDetector;
import com.mirefen.roottriptracking.utility.BackgroundNotificationHelper;
import com.mirefen.roottriptracking.utility.GracePeriodTimer;
import com.mirefen.roottriptracking.utility.TripFileWriter;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripDataType;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripFileDescriptor;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripType;
import com.mirefen.roottriptracking.workers.TripUploadWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TripService extends Service implements ILocationListener, IActivityListener,
        ITripObserver, IUploadCallback, MotionProvider.IMotionListener, ScreenBrightnessDetector.IScreenBrightnessListener {

    private static final String FOREGROUND_NOTIFICATION_REASON = "Trip Service";
    /**
     * Static and volatile so the static accessor can read it from any thread without an instance;
     * it is set on trip start and cleared on cancel or completion.
     */
    private static volatile boolean isTrackingTrip = false;

    private ActivityDetectionApiStore activityDetectionApiStore;
    protected ActivityChangeManager activityChangeManager;

    private final List<ITripDataProvider> dataProviders = new ArrayList<>();

    private final static int FOREGROUND_NOTIFICATION_ID = 32015;

    private IConfigStore configStore;
    private DeviceInfo deviceInfo;

    private EnvironmentConfiguration environmentConfiguration;
    TripTracker tripTracker;
    private BroadcastReceiver isActivatedReceiver;

    // Analytics
    private NotificationAnalyticsEventTracker notificationAnalyticsEventTracker;
    /**
     * Non-null while a foreground-notification analytics span is open; the synchronized start and
     * end methods keep each start event paired with one end event.
     */
    private volatile UUID foregroundNotificationId;
    private long foregroundNotificationStartTime;

    // Uploads
    private TripMetadataPoster tripMetadataPoster;
    private TripDataFileUploader tripDataFileUploader;
    private AggregateUploadListener uploadListeners;

    /**
     * Adds the wifi scan detector only when config enables it; it is called last in
     * setUpDataProviders, after the network capability detector that checks the same flag.
     */
    private void addWifiScanDetectorIfEnabled() {
        if (configStore.isWifiScanDetectorEnabled()) {
            dataProviders.add(new WifiScanDetector(tripTracker));
        }
    }

    /**
     * Builds a new ConfigManager on each call, so onTripStarted reads the config as it stands at
     * trip start, not the copy loaded in onCreate.
     */
    private IConfigStore getConfigStore(Context context) {
        return new ConfigManager(context).getConfig();
    }

    private Notification getTripNotification() {
        return BackgroundNotificationHelper.getConfigurationNotification(this, FOREGROUND_NOTIFICATION_REASON);
    }

    public static boolean isTrackingTrip() {
        return isTrackingTrip;
    }

    /**
     * Registers at most once per instance. A broadcast whose IS_ACTIVE extra is false or missing
     * shuts the service down.
     */
    private void listenForRootTripTrackingDeactivation() {
        if (isActivatedReceiver == null) {
            isActivatedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean isActive = intent.getBooleanExtra("IS_ACTIVE", false);
                    if (!isActive) {
                        shutdown();
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(isActivatedReceiver, new IntentFilter(RootTripTracking.ACTIVATION_STATUS_CHANGE_ACTION));
        }
    }

    /**
     * Only the first call after a shutdown opens a span; later startForeground calls from
     * onStartCommand keep the first id and start time.
     */
    private synchronized void logForegroundServiceNotification() {
        if (foregroundNotificationId == null) {
            foregroundNotificationStartTime = System.currentTimeMillis();
            foregroundNotificationId = UUID.randomUUID();
            notificationAnalyticsEventTracker.onForegroundNotificationStart(FOREGROUND_NOTIFICATION_REASON,
                    foregroundNotificationId.toString());
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Stops only when no trip is being driven, so a retry that finishes mid-trip keeps the service
     * running.
     */
    private void onStopSelf() {
        if (!tripTracker.isDriving()) {
            shutdown();
        }
    }

    /**
     * Needs configStore and tripTracker first, since several providers are built around the
     * tracker. Activity listening starts at once, but the providers in dataProviders are only
     * collected here and are started in onTripStarted.
     */
    private void setUpDataProviders() {
        Context context = getApplicationContext();
        // Setup collection of sensor data providers used for the trip
        float motionUpdateFrequency = configStore.getMotionUpdateFrequencyOrElse(0f);
        activityDetectionApiStore = new ActivityDetectionApiStore(context);
        activityChangeManager = new ActivityChangeManager(context, activityDetectionApiStore);
        activityChangeManager.startListening(context, this);
        dataProviders.add(new LocationRequester(context, this));

        if (configStore.isScreenBrightnessEnabled()) {
            dataProviders.add(new ScreenBrightnessDetector(this));
            dataProviders.add(new ScreenStateDetector(tripTracker));
        }
        if (configStore.isTelephonyStateEnabled()) {
            dataProviders.add(new TelephonyStateDetector(tripTracker));
        }
        if (motionUpdateFrequency > 0.0f) {
            dataProviders.add(new MotionProvider(context, motionUpdateFrequency, this));
        }
        if (DeviceLockDetector.isDeviceLockDataAvailable(configStore)) {
            dataProviders.add(new DeviceLockDetector(tripTracker));
        }
        if (AudioDeviceDetector.isAudioDeviceDetectorAvailable(configStore)) {
            dataProviders.add(new AudioDeviceDetector(tripTracker));
        }
        if (AudioPlaybackDetector.isAudioPlaybackDetectorAvailable(configStore)) {
            dataProviders.add(new AudioPlaybackDetector(tripTracker));
        }
        if (configStore.isWifiScanDetectorEnabled()) {
            dataProviders.add(new NetworkCapabilityDetector(tripTracker));
        }
        addWifiScanDetectorIfEnabled();
    }

    /**
     * The tracker ends a trip after the environment's completion grace period; its observers are
     * this service, the analytics tracker and the library's lifecycle responder.
     */
    private void setUpTripTracker() {
        // Set up the trip tracker, which monitors incoming sensor data and decides when to
        // start or stop a trip.
        float initialMotionUpdateFrequency = configStore.getMotionUpdateFrequencyOrElse(0f);
        TripObserverAnalyticsEventTracker tripObserverAnalyticsEventTracker =
                new TripObserverAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
        int secondsUntilTripEnd = environmentConfiguration.getTripCompletedGracePeriodSeconds();
        ConfigManager configManager = new ConfigManager(getApplicationContext());
        tripTracker = new TripTracker(new GracePeriodTimer(), secondsUntilTripEnd, initialMotionUpdateFrequency, configManager);
        tripTracker.addTripObserver(this);
        tripTracker.addTripObserver(tripObserverAnalyticsEventTracker);
        TripTrackerLifecycleResponder tripTrackerLifecycleResponder = RootTripTracking.getInstance().getTripTrackerLifecycleResponder();
        tripTracker.addTripObserver(tripTrackerLifecycleResponder);
    }

    /**
     * The data uploader gets this service as its IUploadCallback and the aggregate listener, which
     * passes events to analytics and the lifecycle responder. processAndUploadTrip also reports
     * failures to that same aggregate directly.
     */
    private void setUpTripUploaders() {
        Context context = getApplicationContext();
        // Set up after a trip is completed, will upload trip data and metadata
        TripMetadataAnalyticsEventTracker metadataUploadAnalyticsTracker = new
                TripMetadataAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
        tripMetadataPoster = new TripMetadataPoster(
                new RootServer(context, configStore), metadataUploadAnalyticsTracker);
        IS3UploadHandler s3UploadHandler = new AmazonS3Adapter();
        uploadListeners = new AggregateUploadListener();
        uploadListeners.addUploadListener(new TripUploadAnalyticsEventTracker(
                RootTripTracking.getInstance().getAnalyticsEventHandler(), configStore));
        // Add trip tracker listener
        uploadListeners.addUploadListener(RootTripTracking.getInstance().getTripTrackerLifecycleResponder());
        tripDataFileUploader = new TripDataFileUploader(context, s3UploadHandler, this, uploadListeners);
        // Start AWS service (for uploads)
        startService(new Intent(this, TransferService.class));
    }

    /**
     * Closes the analytics span with its duration; for example, a start at 1,000 ms and an end at
     * 61,000 ms give 60,000 ms. It then cancels any trip in progress, stops the AWS
     * TransferService and stops this service.
     */
    private synchronized void shutdown() {
        if (foregroundNotificationId != null) {
            long foregroundNotificationEndTime = System.currentTimeMillis();
            long totalForegroundNotificationDuration = foregroundNotificationEndTime - foregroundNotificationStartTime;
            notificationAnalyticsEventTracker.onForegroundNotificationEnd(
                    foregroundNotificationId.toString(), FOREGROUND_NOTIFICATION_REASON,
                    totalForegroundNotificationDuration);
            foregroundNotificationId = null;
        }
        tripTracker.cancelTrip();
        // Stop the TransferService
        stopService(new Intent(this, TransferService.class));
        stopSelf();
    }

    /**
     * Runs from onCreate and from every active onStartCommand; only the first call after a
     * shutdown logs an analytics start.
     */
    private void startForeground() {
        Notification notification = getTripNotification();
        startForeground(FOREGROUND_NOTIFICATION_ID, notification);
        logForegroundServiceNotification();
    }

    /**
     * Records on the trip whether GPS coordinates are disabled and which activity detection API
     * the store reports; activityDetectionApiStore must already exist from setUpDataProviders.
     */
    public void configureTrip(Trip trip, IConfigStore configStore) {
        trip.setGpsCoordinatesDisabled(configStore.isGpsCoordinatesDisabled());
        trip.setActivityApiUsed(activityDetectionApiStore.getActivityDetectionApi());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        environmentConfiguration = RootTripTracking.getInstance().getEnvironmentConfiguration();
        configStore = getConfigStore(this);
        notificationAnalyticsEventTracker = new NotificationAnalyticsEventTracker(
                RootTripTracking.getInstance().getAnalyticsEventHandler());
        // Registered in both the active and inactive branches, so onDestroy always has this
        // receiver to unregister.
        listenForRootTripTrackingDeactivation();
        boolean currentlyActive = RootTripTracking.getInstance().isActive();
        if (currentlyActive) {
            // The data providers must be set up after the tracker they feed, and the uploaders
            // exist before any trip can complete.
            startForeground();
            setUpTripUploaders();
            setUpTripTracker();
            setUpDataProviders();
        } else {
            // When inactive, nothing else is built and the service asks to stop.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Null when onCreate took the inactive branch.
        if (activityChangeManager != null) {
            activityChangeManager.stopListening(getApplicationContext());
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(isActivatedReceiver);
    }

    @Override
    public void onGravity(ThreeDimensionalEvent event) {
        // Motion callbacks come from MotionProvider, which is only added when a positive update
        // frequency is configured.
        tripTracker.handleGravity(event);
    }

    @Override
    public void onGyroscope(ThreeDimensionalEvent event) {
        tripTracker.handleGyroscope(event);
    }

    @Override
    public void onLinearAcceleration(ThreeDimensionalEvent event) {
        tripTracker.handleLinearAcceleration(event);
    }

    @Override
    public void onMagneticField(MagneticField event) {
        tripTracker.handleMagneticField(event);
    }

    @Override
    public void onRetryComplete() {
        // When the retry has finished, check if we're still not trip tracking.
        // If we are, then go ahead and stop the service.
        // If we have a new trip going, don't stop the service.
        // Also, check to make sure metadata posting and uploads have finished.
        if (tripMetadataPoster.areAllRequestsComplete()
                && tripDataFileUploader.areAllRequestsComplete()) {
            // Reached after a retry upload finishes, and also directly from uploadRetry when there
            // is nothing to retry or the single retry was already used, so this ends the
            // upload-and-retry chain.
            onStopSelf();
        }
    }

    @Override
    public void onScreenBrightnessEvent(ScreenBrightness event) {
        tripTracker.handleScreenBrightness(event);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean currentlyActive = RootTripTracking.getInstance().isActive();
        if (currentlyActive) {
            startForeground();

            // Detected activities can arrive through start intents; the intent is null when
            // Android restarts a sticky service, so it is checked first.
            if (intent != null && intent.hasExtra(IDetectedActivity.class.getName())) {
                IDetectedActivity detectedActivity = intent.getParcelableExtra(IDetectedActivity.class.getName());
                if (detectedActivity != null) {
                    tripTracker.handleActivity(detectedActivity);
                }
            }

        } else {
            stopSelf();
        }
        // START_STICKY asks Android to recreate the service after it is killed, passing a null
        // intent.
        return START_STICKY;
    }

    @Override
    public void onTripCanceled(Trip trip) {
        // Make sure we stop data providers
        Context context = getApplicationContext();
        // Providers stay in the list after stopping, so the next onTripStarted can start them
        // again.
        for (ITripDataProvider dataProvider : dataProviders) {
            dataProvider.stop(context);
        }
        isTrackingTrip = false;
    }

    @Override
    public void onTripCompleted(final Trip trip) {
        // Make sure we stop all data providers
        Context context = getApplicationContext();
        for (ITripDataProvider dataProvider : dataProviders) {
            dataProvider.stop(context);
        }

        // Device info is finished and detached here so the next onTripStarted can allocate a new
        // one while this trip's copy is processed.
        DeviceInfoManager.finishDeviceInfo(this, deviceInfo);

        final DeviceInfo tripDeviceInfo = deviceInfo;
        deviceInfo = null;

        // Post-processing, file writing and upload setup run off the calling thread;
        // isTrackingTrip is cleared without waiting for them.
        Thread processAndUploadThread = new Thread() {
            @Override
            public void run() {
                processAndUploadTrip(trip, tripDeviceInfo);
            }
        };
        processAndUploadThread.start();
        isTrackingTrip = false;
    }

    @Override
    public void onTripStarted(Trip trip) {
        deviceInfo = new DeviceInfo();
        DeviceInfoManager.startDeviceInfo(this, deviceInfo);

        // Show on the notification bar that we are driving
        isTrackingTrip = true;
        // Re-reads config instead of using the configStore field, so the trip gets the current
        // settings.
        configureTrip(trip, getConfigStore(this));
        // Make sure that all data providers are started
        for (ITripDataProvider dataProvider : dataProviders) {
            dataProvider.start(getApplicationContext());
        }

        // Posting under the foreground id replaces the notification that startForeground showed.
        notificationManager().notify(FOREGROUND_NOTIFICATION_ID, getTripNotification());
    }

    @Override
    public void onUploadComplete() {
        // When the upload finishes, check if we're still not trip tracking.
        // If we are, then go ahead and process the retry queue.
        // If we have a new trip going, don't process the retry queue.
        // Also, check to make sure metadata posting and uploads have finished.
        if (!tripTracker.isDriving()
                && tripMetadataPoster.areAllRequestsComplete()
                && tripDataFileUploader.areAllRequestsComplete()) {
            // Runs after a new trip's data upload when the service is idle; this starts the
            // one-time retry, whose completion comes back through onRetryComplete.
            tripDataFileUploader.uploadRetry(getApplicationContext(), configStore);
        }
    }

    /**
     * Runs on the thread started by onTripCompleted. With the upload worker enabled, uploads are
     * left to TripUploadWorker and the service may stop. Otherwise the data file goes to S3 and
     * the metadata to the server, each adding to its own request counter.
     */
    public void processAndUploadTrip(Trip trip, DeviceInfo deviceInfo) {
        TripPostProcessor.processTrip(this, trip);

        TripFileWriter tripFileWriter = new TripFileWriter(configStore);
        try {
            TripFileWriter.TripFileWriterResponse fileWriterResponse = tripFileWriter.write(this, trip, deviceInfo);
            if (configStore.isUploadWorkerEnabled()) {
                TripUploadWorker.startUploads(getApplicationContext());
                onStopSelf();
            } else {
                tripDataFileUploader.uploadTrip(this, configStore, fileWriterResponse.getTripDataFile(), TripType.fromTrip(trip));
                tripMetadataPoster.postTrip(this, new TripFileDescriptor(
                        fileWriterResponse.getTripMetadataFile(), TripType.fromTrip(trip), TripDataType.METADATA));
            }
        } catch (Exception e) {
            // Any exception, including one from writing the files, is sent to every aggregate
            // listener both as an exception and as a failure, with -1 in place of a length;
            // neither uploader's counter is touched.
            uploadListeners.onUploadFailureException(trip.getFilename(), -1, e.getMessage());
            uploadListeners.onUploadFailure(trip.getFilename(), -1);
        }
    }

    @Override
    public void receiveActivity(Context context, IDetectedActivity activity) {
        // Activity callback for the listener registered with ActivityChangeManager in
        // setUpDataProviders; it passes the activity straight to the tracker.
        tripTracker.handleActivity(activity);
    }

    @Override
    public void receiveLocation(Location location) {
        // Location updates from LocationRequester go straight to the tracker, which decides when a
        // trip starts or ends.
        tripTracker.handleLocation(location);
    }
}
