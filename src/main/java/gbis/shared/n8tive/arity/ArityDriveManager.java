/*
 * Runs the driving SDK as a lazily created singleton subclass of ArityProvider and turns its
 * asynchronous callbacks into React Native promise results. The first activate fills the static
 * application, context, package name and notification channel strings from string resources.
 * activate then saves the start flag and user ids through ArityPrefs and starts initialization;
 * deactivate, logOutUser and optOutUser queue their promise and start a shutdown. Promises wait in
 * three lists, for initialization, shutdown and data-sale opt-out, and the matching callback
 * settles every promise in its list and then empties it. Shutdown promises are also settled by a
 * handler posted two seconds after the request, if they are still waiting.
 */
package gbis.shared.n8tive.arity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.selrator.appex.ArityApp;
import com.selrator.appex.ArityNotInitializedException;
import com.selrator.appex.core.api.CoreArityProvider;
import com.selrator.appex.core.api.measurements.TimeConverter;
import com.selrator.appex.core.api.registration.ArityInitializationFailure;
import com.selrator.appex.data.ArityMockConfig;
import com.selrator.appex.provider.ArityProvider;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class ArityDriveManager extends ArityProvider {
	/**
	 * The instance is built inside getSharedInstance before activate runs, so the base class
	 * receives apiKey as it stands then, not the value activate later copies from defaultKey.
	 */
	public static String defaultKey = "YOUR_ARITY_API_KEY";

	public static String apiKey = "YOUR_ARITY_API_KEY";

	/**
	 * Set once by activate and not cleared in this class; methods that need appContext or the
	 * channel strings return early while it is false.
	 */
	public static boolean initialized;
	public static Application application;
	public static Context appContext;

	public static String packageName = "";
	public static String channelId;
	public static String channelName;
	public static String channelDescription;
	/**
	 * Request code of the deep-link PendingIntent that is attached to every trip notification.
	 */
	public static int requestCode = 15551;

	public static String logTag = "GBArity";
	private static ArityDriveManager instance;
	/**
	 * Each list holds promises waiting on one kind of callback; whoever settles them clears the
	 * list, so a later callback does not settle them again.
	 */
	private final List<Promise> initPromises = new ArrayList<>();
	private final List<Promise> shutdownPromises = new ArrayList<>();
	private final List<Promise> dataSaleOptOutPromises = new ArrayList<>();
	/**
	 * Last advertising id sent to the SDK by updateIdfa; empty until then.
	 */
	private String advertisingId = "";

	private ArityDriveManager() {
		super(apiKey);
	}

	public static ArityDriveManager getSharedInstance() {
		// Locking on the ArityProvider class object lets concurrent first calls create a single
		// instance.
		synchronized (ArityProvider.class) {
			if (instance == null) {
				instance = new ArityDriveManager();
				Log.d(logTag, "GBArityProvider.sharedInstance initialized.");
			}
		}

		return instance;
	}

	/**
	 * NotificationChannel needs API 26. Creating a channel again with an existing id updates its
	 * name and description; a channel with the id root_trip_tracking is deleted on every call.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel() {
		// appContext and the channel strings stay null until activate sets them.
		if (!initialized) {
			return;
		}

		int importance = NotificationManager.IMPORTANCE_DEFAULT;
		NotificationChannel channel =
				new NotificationChannel(channelId, channelName, importance);
		channel.setDescription(channelDescription);
		channel.enableLights(false);
		channel.enableVibration(false);
		// A null sound, together with the disabled lights and vibration, makes the channel silent.
		channel.setSound(null, new AudioAttributes.Builder().build());
		NotificationManager notificationManager =
				appContext.getSystemService(NotificationManager.class);
		notificationManager.createNotificationChannel(channel);
		notificationManager.deleteNotificationChannel("root_trip_tracking");
	}

	@NotNull
	@Override
	public TimeConverter getKeepAliveInterval() {
		return new TimeConverter(1, TimeUnit.HOURS);
	}

	@NonNull
	@Override
	public NotificationCompat.Builder getTripDetectedNotificationBuilder() {
		// Both trip notifications share one builder recipe, so detected and recording trips show
		// the same title, text and icons.
		return buildNotification();
	}

	@NonNull
	@Override
	public NotificationCompat.Builder getTripRecordingNotificationBuilder() {
		return buildNotification();
	}

	// Public methods
	@SuppressLint("DiscouragedApi")
	public void activate(Context context, String userId, String deviceId, String orgId, Promise cb) {
		// Setup runs only on the first call, and later calls keep the first context. The context
		// is cast to Application, so callers must pass the application context, as ArityDriveSDK
		// does.
		if (!initialized) {
			apiKey = defaultKey;
			application = (Application) context;
			appContext = context;
			packageName = context.getPackageName();
			// Resource ids are looked up by name at run time; a missing name gives id 0, and
			// getString then throws Resources.NotFoundException.
			final int channelIdId = appContext.getResources().getIdentifier("drives_notification_channel_id", "string", packageName);
			channelId = appContext.getString(channelIdId);
			final int channelNameId = appContext.getResources().getIdentifier("drives_notification_channel_name", "string", packageName);
			channelName = appContext.getString(channelNameId);
			final int channelDescriptionId = appContext.getResources().getIdentifier("drives_notification_channel_description", "string", packageName);
			channelDescription = appContext.getString(channelDescriptionId);
			initialized = true;
		}


		// The start flag and ids are saved before the running check, so they are stored even when
		// the SDK is already running.
		ArityPrefs.setShouldStart(context, true);

		// User info is saved only when all three ids are present; otherwise this call writes
		// nothing.
		if (userId != null && deviceId != null && orgId != null) {
			ArityPrefs.saveUserInfo(context, userId, deviceId, orgId);
		}

		// A running SDK resolves at once; otherwise the promise waits in initPromises for an
		// initialization callback.
		if (hasStarted()) {
			cb.resolve(true);
		} else {


			if (cb != null) {
				initPromises.add(cb);
			}

			// With all three ids the SDK starts for that user; if any id is missing, the
			// no-argument initialize is used.
			if (userId != null && deviceId != null && orgId != null) {
				initialize(new CoreArityProvider.ArityUser(userId, deviceId, orgId));
			} else {
				initialize();
			}
		}
	}

	public void optOutOfDataSale(Promise promise) {
		// The promise is queued before the request, so a callback that arrives during
		// dataSaleOptOut still finds it.
		dataSaleOptOutPromises.add(promise);
		dataSaleOptOut();
	}

	public void deactivate(boolean force, Promise cb) {
		if (!initialized) {
			return;
		}
		//set should start to false in prefs
		ArityPrefs.setShouldStart(appContext, false);

		// force shuts down even when hasStarted is false. The promise is queued before shutdown so
		// that onArityShutdownCompleted can settle it.
		if (force || hasStarted()) {
			shutdownPromises.add(cb);
			shutdown();

			// new Handler() binds to the calling thread's looper. After 2000 ms onShutdownTimeout
			// settles whatever is still queued.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onShutdownTimeout();
				}
			}, 2000);
		} else {
			cb.resolve(true);
		}
	}

	/**
	 * Returns null when the SDK is not running; if the fetch throws, the exception message fills
	 * all three fields.
	 */
	public CoreArityProvider.ArityUser getArityUser() {
		CoreArityProvider.ArityUser arityUser = null;
		if (hasStarted()) {
			try {
				arityUser = arity().fetchArityUser();
			} catch (Exception e) {
				String msg = e.getLocalizedMessage();
				Log.e(ArityDriveManager.logTag, String.format("arity().fetchArityUser() exception: %s", msg));
				arityUser = new CoreArityProvider.ArityUser(msg, msg, msg);
			}
		}

		return arityUser;
	}

	/**
	 * A null user is tolerated: the NullPointerException from its first getter is caught and
	 * logged, and the map keeps metaData and IDFA without the three ids.
	 */
	public WritableMap getArityUserInfo() {
		String metaData = getMetaData();
		String idfa = getAdId();

		CoreArityProvider.ArityUser arityUser = getArityUser();

		WritableMap result = Arguments.createMap();
		try {
			result.putString("metaData", metaData);
			result.putString("IDFA", idfa);
			result.putString("userId", arityUser.getUserId());
			result.putString("deviceId", arityUser.getDeviceId());
			result.putString("orgId", arityUser.getOrgId());
		} catch (Exception e) {
			Log.d(ArityDriveManager.logTag, "fetchArityUserInfo() exception: " + e.getLocalizedMessage());

		}
		return result;
	}

	public boolean hasStarted() {
		return isRunning();
	}

	/**
	 * Clears the start flag and stored user before logging out. The promise is settled by the
	 * shutdown callback or by the two-second timeout, as in deactivate.
	 */
	public void logOutUser(Promise cb) {
		if (!ArityDriveManager.initialized) {
			return;
		}

		ArityPrefs.setShouldStart(appContext, false);
		ArityPrefs.clearUserInfo(appContext);

		shutdownPromises.add(cb);
		logOut();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onShutdownTimeout();
			}
		}, 2000);

	}

	@SuppressLint("DiscouragedApi")
	public void startMockTrip2() {
		if (!initialized) {
			return;
		}
		// Four raw resources, named accelerometer, gravity, location and motion, feed a fast mock
		// trip. A failure to start is only logged, and the toast is shown either way.
		final String packageName = appContext.getPackageName();
		int accelerometerResID = appContext.getResources().getIdentifier("accelerometer", "raw", packageName);
		int gravityResID = appContext.getResources().getIdentifier("gravity", "raw", packageName);
		int locationsResID = appContext.getResources().getIdentifier("location", "raw", packageName);
		int motionResID = appContext.getResources().getIdentifier("motion", "raw", packageName);

		ArityMockConfig mockConfig = new ArityMockConfig.Builder(appContext)
				.addAccelerometerFileFromResources(accelerometerResID)
				.addGravityFileFromResources(gravityResID)
				.addLocationFileFromResources(locationsResID)
				.addMotionFileFromResources(motionResID).setFastMock(true).build();

		try {
			Log.d(logTag, "Starting mock trip");
			arity().startMockTrip(mockConfig);
		} catch (Exception e) {
			Log.d(logTag, "Exception occurred while starting mock trip" + e);
		}

		Toast.makeText(appContext, "This mock trip will finish on its own", Toast.LENGTH_LONG).show();
	}

	/**
	 * Same sequence as logOutUser, but it ends with optOut instead of logOut.
	 */
	public void optOutUser(Promise cb) {
		if (!initialized) {
			return;
		}

		ArityPrefs.setShouldStart(appContext, false);
		ArityPrefs.clearUserInfo(appContext);
		shutdownPromises.add(cb);
		optOut();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onShutdownTimeout();
			}
		}, 2000);
	}

	public void queryTrips(Promise cb) {
		try {
			// TripIntelListener delivers the result; only an exception thrown here before the
			// fetch returns rejects the promise in this method.
			arity().fetchAllTrips(new TripIntelListener(cb));
		} catch (Exception e) {
			Log.d(ArityDriveManager.logTag, "queryAllTrips() exception: " + e.getLocalizedMessage());
			cb.reject(e);
		}
	}

	public void setMetadata(String metaData, Promise cb) {
		try {
			arity().updateMetaData(metaData);
			// Resolves as soon as updateMetaData returns without throwing.
			cb.resolve(true);
		} catch (Exception e) {

			Log.d(ArityDriveManager.logTag, "arity().updateMetaData() exception: " + e.getLocalizedMessage());
			cb.reject(e);
		}
	}

	public void updateIdfa(Promise cb) {
		if (!initialized) {
			return;
		}

		// Every failure path below rejects with the code updateIDFA, and each one allows a null
		// promise.
		if (!hasStarted()) {
			if (cb != null) {
				cb.reject("updateIDFA", "ArityDriveSDK has not started yet.");
			}
			return;
		}

		try {
			// getAdvertisingIdInfo throws IllegalStateException on the main thread; that case,
			// like any other failure, ends in the catch below.
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
			if (adInfo == null)
			{
				if (cb != null) {
					cb.reject("updateIDFA", "AdvertisingIdClient.getAdvertisingIdInfo() returns null.");
				}
				return;
			}

			// With limited ad tracking on, no id is sent and the promise is rejected.
			if (adInfo.isLimitAdTrackingEnabled()) {
				if (cb != null) {
					cb.reject("updateIDFA", "isLimitAdTrackingEnabled");
				}
				return;
			}

			// The id is kept in advertisingId, and PromiseUpdateListener settles the promise once
			// the SDK reports the update.
			advertisingId = adInfo.getId();
			PromiseUpdateListener updateListener = new PromiseUpdateListener(cb);
			arity().updateAdId(advertisingId, updateListener);
		} catch (Exception e) {
			if (cb != null) {
				cb.reject("updateIDFA", "AdvertisingIdClient.getAdvertisingIdInfo() exception: " + e.getLocalizedMessage());
			}
		}
	}

	// Private methods
	@SuppressLint("DiscouragedApi")
	private NotificationCompat.Builder buildNotification() {
		// On API 26 and up, the channel must exist before a notification posted on channelId can
		// show; before activate, application and channelId are null.
		this.createNotificationChannel();

		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(application, channelId);
		// Icons, title, text and color are looked up by name in the app's package, so the host app
		// has to define each of them.
		int smallIconId = application.getResources().getIdentifier("native_icon_notification_small", "drawable", packageName);
		builder.setSmallIcon(smallIconId);
		int largeIconId = application.getResources().getIdentifier("native_icon_notification_large", "drawable", packageName);
		Bitmap ring = BitmapFactoryInstrumentation.decodeResource(application.getResources(), largeIconId);
		builder.setLargeIcon(ring);
		int drivingNotificationTitleId =application.getResources().getIdentifier("trips_notification_drive_title", "string", packageName);
		builder.setContentTitle(application.getString(drivingNotificationTitleId));
		int drivingNotificationContentId = application.getResources().getIdentifier("trips_notification_in_drive_content", "string", packageName);
		builder.setContentText(application.getString(drivingNotificationContentId));
		int notificationColor = application.getResources().getIdentifier("blue_primary", "color", packageName);
		builder.setColor(ContextCompat.getColor(application, notificationColor));
		builder.setContentIntent(buildDeepLinkIntent());
		return builder;
	}

	@SuppressLint("DiscouragedApi")
	private PendingIntent buildDeepLinkIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		int driveDeepLink = application.getResources().getIdentifier("drives_deep_link", "string", packageName);

		intent.setData(Uri.parse(application.getString(driveDeepLink)));
		// The ACTION_VIEW intent opens the drives_deep_link URI; API 31 and up require a
		// mutability flag, given here as FLAG_IMMUTABLE.
		return PendingIntent.getActivity(
				application, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private String getAdId() {
		String result;
		try {
			// On failure the exception's message, which may be null, is returned in place of the
			// id; getMetaData below works the same way.
			result = arity().fetchAdId();
		} catch (Exception e) {
			String msg = e.getLocalizedMessage();
			result = msg;
		}

		return result;
	}

	private String getMetaData() {
		String result = "";
		try {
			result = arity().fetchMetaData();
		} catch (Exception e) {
			String msg = e.getLocalizedMessage();
			result = msg;
		}

		return result;
	}

	private void onShutdownTimeout() {
		// An empty list means the completion callback has already settled everything.
		if (shutdownPromises.isEmpty()) {
			return;
		}

		Log.e(logTag, "onArityShutdownTimeout");
		// If the SDK still reports running after two seconds, every waiting promise is rejected;
		// otherwise each one resolves true.
		boolean willStartAgain = hasStarted();

		for (Promise promise : shutdownPromises) {
			if (willStartAgain) {
				promise.reject("Arity shutdown()", "onArityShutdownTimeout");
			} else {
				promise.resolve(true);
			}
		}
		shutdownPromises.clear();
	}

	@Override
	public void onArityInitializationFailure(@NotNull ArityInitializationFailure initializationFailure) {
		super.onArityInitializationFailure(initializationFailure);
		Log.d(logTag, "onArityInitializationFailure: " + initializationFailure.getLocalizedMessage());
		// Every queued activate promise is rejected with the same failure.
		for (Promise promise : initPromises) {
			promise.reject(initializationFailure);
		}
		initPromises.clear();
	}

	@Override
	public void onArityInitializationSuccess(@NotNull ArityApp arityApp, @NonNull ArityApp.InitializationType initializationType) {
		super.onArityInitializationSuccess(arityApp, initializationType);
		Log.d(ArityDriveManager.logTag, "onArityInitializationSuccess");
		// Queued activate promises resolve before driving events are registered; a registration
		// failure is only logged.
		for (Promise promise : initPromises) {
			promise.resolve(true);
		}
		initPromises.clear();

		try {
			arity().registerDrivingEvents(null);
		} catch (ArityInitializationFailure | ArityNotInitializedException e) {
			Log.e(logTag, Objects.requireNonNull(e.getLocalizedMessage()));
		}
	}

	@Override
	public void onArityShutdownCompleted() {
		super.onArityShutdownCompleted();
		Log.d(logTag, "onArityShutdownCompleted");
		// Completion resolves every waiting shutdown promise, so a later timeout finds the list
		// empty and returns.
		for (Promise promise : shutdownPromises) {
			promise.resolve(true);
		}
		shutdownPromises.clear();
	}

	@Override
	public void onDataSaleOptOutFailed(@NonNull Exception e) {
		super.onDataSaleOptOutFailed(e);
		for (Promise promise : dataSaleOptOutPromises) {
			promise.reject(e);
		}
		dataSaleOptOutPromises.clear();

	}

	@Override
	public void onDataSaleOptOutSuccess() {
		super.onDataSaleOptOutSuccess();
		// Each waiting opt-out promise resolves with a map whose status is 0.
		WritableMap result = Arguments.createMap();
		result.putInt("status", 0);

		for (Promise promise : dataSaleOptOutPromises) {
			promise.resolve(result);
		}
		dataSaleOptOutPromises.clear();
	}

	@Override
	public void onDrivingEngineMissingPermissions(@NonNull List<String> missingPermissions) {
		super.onDrivingEngineMissingPermissions(missingPermissions);
		Log.e(logTag, "onDrivingEngineMissingPermissions");

		WritableMap result = Arguments.createMap();
		result.putArray("permissions", Arguments.makeNativeArray(missingPermissions));
	}

	/**
	 * The driving engine callbacks only log; promises are settled only by the initialization,
	 * shutdown and opt-out callbacks.
	 */
	@Override
	public void onDrivingEngineShutdown() {
		super.onDrivingEngineShutdown();
		Log.d(logTag, "onDrivingEngineShutdown");
	}

	@Override
	public void onDrivingEngineStartFailed(@NonNull String message) {
		super.onDrivingEngineStartFailed(message);
		Log.e(logTag, "onDrivingEngineStartFailed: " + message);
		WritableMap result = Arguments.createMap();
		result.putString("error", message);
	}

	@Override
	public void onDrivingEngineStartSuccessful() {
		super.onDrivingEngineStartSuccessful();
		Log.d(logTag, "onDrivingEngineStartSuccessful");
	}
}
