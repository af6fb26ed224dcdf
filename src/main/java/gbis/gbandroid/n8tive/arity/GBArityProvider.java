/*
 * Bridges a driving-detection SDK to React Native through one lazily created provider: initialize
 * configures it, then start and shutdown queue JS promises that the SDK's asynchronous callbacks
 * later resolve or reject. initialize must run first, because it sets the static API key,
 * Application and channel strings that the constructor and the notification code read. start
 * builds a GBTripEvent around the JS event emitter. Once initialization succeeds, that object is
 * registered for driving events, and engine lifecycle callbacks are forwarded through it as
 * "onArityEvent" messages. Notifications the SDK asks for are built on a silent channel and open a
 * deep link when tapped.
 */
package gbis.gbandroid.n8tive.arity;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.l_2;

import com.selrator.appex.ArityApp;
import com.selrator.appex.ArityNotInitializedException;
import com.selrator.appex.core.api.registration.ArityInitializationFailure;
import com.selrator.appex.provider.ArityProvider;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import gbis.gbandroid.R;

import java.util.ArrayList;
import java.util.List;

public class GBArityProvider extends ArityProvider {
    /**
     * Created by getSharedInstance. start and shutdown dereference it directly, so they rely on
     * initialize having run first.
     */
    private static GBArityProvider sharedInstance;

    public static Application application;

    /**
     * Fixed request code for the tap intent. With FLAG_UPDATE_CURRENT, every notification reuses
     * and updates the same PendingIntent instead of adding new ones.
     */
    public static int PENDING_INTENT_REQUEST_CODE = 15551;

    /**
     * Must run before the first getSharedInstance call, because the constructor hands apiKey to
     * the superclass only once; a later call changes the field but not the existing instance. The
     * context is cast to Application, so passing any other Context throws ClassCastException.
     */
    public static void initialize(Boolean production, Context context) {
        if (production) {
            apiKey = "YOUR_ARITY_PRODUCTION_API_KEY";
        } else {
            apiKey = "YOUR_ARITY_DEVELOPMENT_API_KEY";
        }

        application = (Application)context;
        notificationChannelId = context.getString(R.string.drives_notification_channel_id);
        notificationChannelName = context.getString(R.string.drives_notification_channel_name);
        notificationChannelDescription = context.getString(R.string.drives_notification_channel_description);

        // The context goes to the inherited initWithContext after all static configuration is in
        // place.
        GBArityProvider.getSharedInstance().initWithContext(context);
    }

    /**
     * Replaces any earlier tripEvent with one bound to the current JS emitter. The promise waits
     * in initializationPromises until a success or failure callback settles it, and several start
     * calls made before that callback all share the same outcome.
     */
    public static void start(ReactApplicationContext reactContext, Promise promise) {
        sharedInstance.tripEvent =
            new GBTripEvent(reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class));
        sharedInstance.initializationPromises.add(promise);
        GBArityProvider.sharedInstance.start();
    }

    /**
     * The promise settles only in onArityShutdownCompleted. The listener is unregistered first;
     * any exception there is logged, and shutdown still proceeds.
     */
    public static void shutdown(Promise promise) throws ArityNotInitializedException, ArityInitializationFailure {
        sharedInstance.shutdownPromises.add(promise);

        try {
            if (sharedInstance.tripEvent != null) {
                sharedInstance.arity().unregisterDrivingEvents(sharedInstance.tripEvent);
            }
        } catch (Exception e) {
            Log.e("GBDrives", e.getLocalizedMessage());
        }

        GBArityProvider.sharedInstance.shutdown();
    }

    /**
     * The lock on ArityProvider.class makes concurrent first calls build a single instance.
     */
    public static ArityProvider getSharedInstance() {
        synchronized (ArityProvider.class) {
            if (GBArityProvider.sharedInstance == null) {
                GBArityProvider.sharedInstance = new GBArityProvider();
            }
        }
        return GBArityProvider.sharedInstance;
    }

    /**
     * Promises waiting on start and shutdown. Each list is drained and cleared by its matching
     * callback, so every promise settles once.
     */
    List<Promise> initializationPromises;
    List<Promise> shutdownPromises;

    /**
     * Empty until initialize picks one of the two keys.
     */
    public static String apiKey = "";
    public static String notificationChannelId;
    public static String notificationChannelName;
    public static String notificationChannelDescription;

    /**
     * Null until start runs; the driving-engine callbacks below emit through it.
     */
    GBTripEvent tripEvent;

    private GBArityProvider() {
        // The key is read at construction, and KeepAliveReceiver is the receiver class passed to
        // the superclass.
        super(GBArityProvider.apiKey, KeepAliveReceiver.class);

        this.initializationPromises = new ArrayList<>();
        this.shutdownPromises = new ArrayList<>();
    }

    @Override
    public void onArityInitializationFailure(ArityInitializationFailure e) {
        super.onArityInitializationFailure(e);

        Log.d("GBDrives", "onArityInitializationFailure: " + e.getLocalizedMessage());

        // Clears the shared started flag before the waiting promises are rejected.
        ArityDriveSDK.hasStarted = false;

        for (Promise p : this.initializationPromises) {
            p.reject(e);
        }

        // Clearing the list keeps a later failure from rejecting promises that have already
        // settled.
        this.initializationPromises.clear();
    }

    @Override
    public void onArityShutdownCompleted() {
        super.onArityShutdownCompleted();
        Log.d("GBDrives", "onArityShutdownCompleted");

        for (Promise p : this.shutdownPromises) {
            p.resolve(true);
        }

        this.shutdownPromises.clear();
    }

    @Override
    public void onArityInitializationSuccess(ArityApp arityApp, ArityApp.InitializationType initializationType) {
        super.onArityInitializationSuccess(arityApp, initializationType);

        Log.d("GBDrives", "onArityInitializationSuccess");

        ArityDriveSDK.hasStarted = true;

        for (Promise p : this.initializationPromises) {
            p.resolve(true);
        }

        this.initializationPromises.clear();

        // Registration runs after the promises resolve, and its failures are only logged.
        try {
            sharedInstance.arity().registerDrivingEvents(sharedInstance.tripEvent);
        } catch (ArityInitializationFailure e) {
            Log.e("GBDrives", e.getLocalizedMessage());
        } catch (ArityNotInitializedException e) {
            Log.e("GBDrives", e.getLocalizedMessage());
        }
    }

    @Override
    public void onDrivingEngineShutdown() {
        super.onDrivingEngineShutdown();

        tripEvent.lifecycleEvent("shutdown", null);
    }

    @Override
    public void onDrivingEngineStartSuccessful() {
        super.onDrivingEngineStartSuccessful();

        tripEvent.lifecycleEvent("started", null);
    }

    @Override
    public void onDrivingEngineMissingPermissions(List<String> list) {
        super.onDrivingEngineMissingPermissions(list);

        // Emits {type:"missingPermissions", detail:{permissions:[...]}} with the permission names
        // in the order the SDK listed them.
        WritableMap detail = Arguments.createMap();

        detail.putArray("permissions", Arguments.makeNativeArray(list));

        tripEvent.lifecycleEvent("missingPermissions", detail);
    }

    @Override
    public void onDrivingEngineStartFailed(String message) {
        super.onDrivingEngineStartFailed(message);

        // Emits {type:"startFailed", detail:{error: message}}.
        WritableMap detail = Arguments.createMap();
        detail.putString("error", message);

        tripEvent.lifecycleEvent("startFailed", detail);
    }

    /**
     * Both the recording and the detected notification come from the same builder, so they look
     * the same.
     */
    @Override
    public Notification getTripRecordingNotification() {
        return createNotification();
    }

    @Override
    public Notification getTripDetectedNotification() {
        return createNotification();
    }

    /**
     * Channel setup runs on every build; Android treats re-creating an existing channel id as an
     * update, not a duplicate.
     */
    private Notification createNotification() {
        initializeNotificationChannel();

        // The builder gets the channel id, the small and large icon drawables, the drive title and
        // content strings, the primary blue color and the deep-link tap intent.
        l_2.e_2 builder = new l_2.e_2(application, GBArityProvider.notificationChannelId)
            .B(
                R.drawable.native_icon_notification_small
            )
            .t(
                BitmapFactory.decodeResource(
                    application.getResources(),
                    R.drawable.native_icon_notification_large
                )
            )
            .n(application.getString(R.string.trips_notification_drive_title))
            .m(
                application.getString(
                    R.string.trips_notification_in_drive_content
                )
            )
            .k(
                androidx.core.content.a
                    .d(
                        application,
                        R.color.blue_primary
                    )
            )
                .l(getPendingIntent());


        return builder.c();
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The deep link comes from a string resource, and ACTION_VIEW lets whichever activity
        // handles that URI open it.
        intent.setData(Uri.parse(application.getString(R.string.drives_deep_link)));
        // FLAG_IMMUTABLE exists from API 23 and is required for PendingIntents on apps targeting
        // API 31 or later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(application, PENDING_INTENT_REQUEST_CODE, intent, flags);

        return pendingIntent;
    }

    @TargetApi(26)
    private void initializeNotificationChannel() {
        // Notification channels exist only from API 26, so older devices skip this block entirely.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(
                notificationChannelId,
                notificationChannelName,
                NotificationManager.IMPORTANCE_DEFAULT
            );

            notificationChannel.setDescription(notificationChannelDescription);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            // A null sound, together with lights and vibration turned off, makes the channel
            // silent.
            notificationChannel.setSound(
                null,
                new AudioAttributes.Builder().build()
            );

            NotificationManager notificationManager = application.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(
                notificationChannel
            );

            // Any channel with the id "root_trip_tracking" is removed each time a notification is
            // built.
            notificationManager.deleteNotificationChannel("root_trip_tracking");
        }
    }
}
