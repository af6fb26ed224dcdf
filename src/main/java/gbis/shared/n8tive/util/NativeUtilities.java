/*
 * Bundles assorted device services for React Native JavaScript under the module name
 * GBNativeUtilities: location permission checks, EXIF-based image rotation, notification channels
 * and posting, advertising and analytics identifiers, per-activity string settings, night mode, a
 * spinner dialog and logging. Most methods answer through a Promise. sendEvent is the static path
 * for native code to push events. Until JavaScript calls retrievePendingEvents, events are queued,
 * and that call drains the queue into one map and switches sendEvent to emit directly. The
 * context, spinner, queue and ready flag are static, so every instance shares them.
 */
package gbis.shared.n8tive.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioAttributes;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

@Instrumented
public class NativeUtilities extends ReactContextBaseJavaModule {

    private static ReactApplicationContext reactContext;
    /**
     * Shared by showSpinner and hideSpinner, which treat a non-null getDialog() as "currently
     * showing".
     */
    private static SpinnerDialog spinnerDialog = new SpinnerDialog();

    // TECHNOTE: The following two fields regard the sendEvent() method.
    private static boolean peerJavaScriptModuleReady = false;
    /**
     * Holds maps with keys eventName and info in call order, filled only while
     * peerJavaScriptModuleReady is false.
     */
    private static ArrayList<ReadableMap> eventQueue = new ArrayList<ReadableMap>();

    NativeUtilities(ReactApplicationContext rc) {
        super(rc);
        reactContext = rc;
    }

    /**
     * Every notification opens a plain ACTION_VIEW intent with request code 0. FLAG_UPDATE_CURRENT
     * reuses one PendingIntent for all of them, and FLAG_IMMUTABLE keeps receivers from altering
     * it.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        return PendingIntent.getActivity(reactContext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Static so that any native code can post events. Before JavaScript has signalled readiness,
     * events go into the queue instead of being emitted and possibly lost.
     */
    public static void sendEvent(String eventName, ReadableMap info) {
        if (!peerJavaScriptModuleReady) {
            Log.w("NativeUtilities", String.format("sendEvent(%s) pended. Peer JavaScript module not ready.", eventName));
            WritableMap event = Arguments.createMap();
            event.putString("eventName", eventName);
            event.putMap("info", info);
            // Queued events are not re-emitted later; they reach JavaScript only in the map that
            // retrievePendingEvents resolves.
            eventQueue.add(event);
        } else {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, info);
        }
    }

    /**
     * Reads only the EXIF orientation tag, without decoding pixels. It returns result "done" with
     * the raw orientation, or result "exception" with the message if the file cannot be read. A
     * file without the tag yields ORIENTATION_UNDEFINED, which is 0.
     */
    ReadableMap _checkImageRotation(String filePath) {
        ExifInterface exifInterface;
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;

        try {
            exifInterface = new ExifInterface(filePath);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("correctImageRotation", String.format("orientation: %d", orientation));

            WritableMap map = Arguments.createMap();
            map.putString("result", "done");
            map.putInt("orientation", orientation);
            return map;
        } catch (IOException e) {
            Log.e("correctImageRotation", String.format("checkImageRotation() exception. %s", e.getLocalizedMessage()));
            WritableMap map = Arguments.createMap();
            map.putString("result", "exception");
            map.putString("message", e.getLocalizedMessage());
            return map;
        }
    }

    /**
     * Decoding, rotating and re-encoding a full bitmap is slow, so the work runs on a new thread.
     * The image is written back to the same URI as a quality-100 JPEG, replacing the original.
     * Failures still resolve the promise, with result "exception", and never reject it.
     */
    void _rotateImage(String filePath, Float degrees, Promise promise) {
        new Thread(() -> {
            Uri imageUri = Uri.parse(filePath);
            try {
                Bitmap image = MediaStore.Images.Media.getBitmap(reactContext.getContentResolver(), imageUri);
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // Rotating by 90 or 270 degrees swaps the dimensions, so a 4000x3000 image becomes
                // 3000x4000; the true flag enables filtering while resampling.
                Bitmap rotatedImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                try (OutputStream imageOutputStream = reactContext.getContentResolver().openOutputStream(imageUri)) {
                    rotatedImage.compress(Bitmap.CompressFormat.JPEG, 100, imageOutputStream);
                    imageOutputStream.flush();
                }

                WritableMap map = Arguments.createMap();
                map.putString("result", "done");
                map.putString("message", String.format("Rotated %.0f degrees for correction.", degrees));
                promise.resolve(map);

            } catch (Exception e) {
                Log.e("correctImageRotation", String.format("correctImageRotation() exception. %s", e.getLocalizedMessage()));
                WritableMap map = Arguments.createMap();
                map.putString("result", "exception");
                map.putString("message", e.getLocalizedMessage());
                promise.resolve(map);
            }
        }).start();
    }

    /*
     * Counts listeners registered through NativeEventEmitter.
     */
    private int listenerCount = 0;

    @ReactMethod
    public void addListener(String eventName) {
        listenerCount++;
    }

    @ReactMethod
    public void checkLocationPermission(Promise promise) {
        // All three permissions are checked separately and resolved together, so JavaScript can
        // tell coarse-only access from fine access.
        boolean hasBackgroundLocationAccess = ContextCompat.checkSelfPermission(reactContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarseLocationAccess = ContextCompat.checkSelfPermission(reactContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasFineLocationAccess = ContextCompat.checkSelfPermission(reactContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        WritableMap map = Arguments.createMap();
        map.putBoolean("hasBackgroundLocationAccess", hasBackgroundLocationAccess);
        map.putBoolean("hasCoarseLocationAccess", hasCoarseLocationAccess);
        map.putBoolean("hasFineLocationAccess", hasFineLocationAccess);
        promise.resolve(map);
    }

    @ReactMethod
    public void correctImageRotation(String path, Promise promise) {
        final String filePath = path.replaceFirst("file://", "");
        final ReadableMap checkResult = _checkImageRotation(filePath);
        if (checkResult.getString("result").equals("done")) {
            int orientation = checkResult.getInt("orientation");
            float degrees;
            // 6, 3 and 8 are the standard EXIF values for rotations of 90, 180 and 270 degrees.
            // Any other value, such as normal 1, undefined 0 or the mirrored variants, resolves
            // "nop" and leaves the file untouched.
            if (orientation == 6)
                degrees = 90F;
            else if (orientation == 3)
                degrees = 180F;
            else if (orientation == 8)
                degrees = 270;
            else {
                String message = String.format("Unrecognized orientation: %d", orientation);
                Log.d("correctImageRotation", message);
                WritableMap map = Arguments.createMap();
                map.putString("result", "nop");
                map.putString("message", message);
                promise.resolve(map);
                return;
            }

            // Only this branch rewrites the file, and it resolves the promise asynchronously from
            // the worker thread.
            this._rotateImage(path, degrees, promise);
        } else
            promise.resolve(checkResult);
    }

    @ReactMethod
    @SuppressLint("DiscouragedApi")
    public void createNotification(String channelId, String title, String text) {
        // Channel texts are looked up by resource name at run time; a missing name makes
        // getIdentifier return 0, and getString then throws.
        String channelName = reactContext.getString(reactContext.getResources().getIdentifier("Price_alerts_notification_channel_id", "string", reactContext.getPackageName()));
        String channelDescription = reactContext.getString(reactContext.getResources().getIdentifier("Price_alerts_notification_channel_description", "string", reactContext.getPackageName()));
        // The channel is created with the looked-up name as its ID, while the notification below
        // posts to channelId. On Android 8 and later, a notification shows only when channelId
        // matches an existing channel.
        this.initializeNotificationChannel(channelName, channelDescription);

        NotificationManager notificationManager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(reactContext, channelId)
                .setSmallIcon(reactContext.getResources().getIdentifier("native_icon_notification_small", "drawable", reactContext.getPackageName()))
                .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(reactContext.getResources(), reactContext.getResources().getIdentifier("native_icon_notification_large", "drawable", reactContext.getPackageName())))
                .setContentTitle(title)
                .setContentText(text)
                .setColor(ContextCompat.getColor(reactContext, reactContext.getResources().getIdentifier("blue_primary", "color", reactContext.getPackageName())))
                .setContentIntent(getPendingIntent());
        Notification notification = notificationBuilder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Every notification uses the fixed ID 0, so each new one replaces the previous one
        // instead of stacking.
        notificationManager.notify(0, notification);
    }

    @ReactMethod
    public void getAdvertisingIdentifier(Promise promise) {
        try {
            // getAdvertisingIdInfo blocks on a service call; React Native runs @ReactMethod calls
            // on its native-modules thread rather than the main thread. Null info resolves an
            // empty string, and any exception rejects with the code "Error getting aaid.".
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(reactContext);
            if (adInfo != null) {
                String aaid = adInfo.getId();
                promise.resolve(aaid);
            } else
                promise.resolve("");
        } catch (Exception e) {
            promise.reject("Error getting aaid.", e);
        }
    }

    @ReactMethod
    public void getAppInstanceId(Promise promise) {
        // The promise settles once, from whichever listener fires: it resolves with the instance
        // ID or rejects on failure or cancellation.
        FirebaseAnalytics.getInstance(reactContext)
                .getAppInstanceId()
                .addOnSuccessListener(promise::resolve)
                .addOnFailureListener(promise::reject)
                .addOnCanceledListener(() -> {
                    promise.reject(new Exception("getAppInstanceId canceled"));
                });
    }

    @ReactMethod
    public void getBuildType(Promise promise) {
        // Resolves "release" unconditionally, whatever the actual build.
        promise.resolve("release");
    }

    @ReactMethod
    public void getISOCountryCode(Promise promise) {
        TelephonyManager manager = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives the SIM's country code as a lower-case ISO 3166 string such as "us", or empty when
        // there is no SIM.
        String code = manager.getSimCountryIso();
        if (code == null)
            promise.resolve("");
        else
            promise.resolve(code);
    }

    @Override
    @NonNull
    public String getName() {
        return "GBNativeUtilities";
    }

    @ReactMethod
    public void getNativeSetting(String key, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.resolve(null);
            return;
        }
        // getPreferences keeps a file per activity class, so a value written by writeNativeSetting
        // can be read back only while the same activity is current. With no activity, the call
        // resolves null, just as for a missing key.
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        promise.resolve(sharedPreferences.getString(key, null));
    }

    @ReactMethod
    public void hideSpinner(Promise promise) {
        // Resolves true only when there was a dialog to hide.
        if (spinnerDialog.getDialog() != null) {
            spinnerDialog.hide();
            promise.resolve(true);
        } else {
            promise.resolve(false);
        }
    }

    @TargetApi(26)
    @ReactMethod
    public void initializeNotificationChannel(String name, String description) {
        // High importance lets notifications pop up on screen. Passing a null sound URI makes the
        // channel silent, while lights and vibration stay on. Creating a channel whose ID already
        // exists updates its name and description rather than adding a duplicate, which is why
        // createNotification can call this every time.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(name, name, importance);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setSound(null, new AudioAttributes.Builder().build());
        NotificationManager notificationManager = reactContext.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    @ReactMethod
    public void isAndroidNotificationChannelOn(String channelId, Promise promise) {
        // Resolves mixed types: false for an empty ID, "undefined" when no channel has that ID,
        // and otherwise "on" or "off" depending on whether the channel is blocked. JavaScript
        // callers must handle both booleans and strings.
        if (TextUtils.isEmpty(channelId))
            promise.resolve(false);
        else {
            NotificationManager notificationManager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel == null)
                promise.resolve("undefined");
            else {
                boolean channelIsOn = notificationChannel.getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
                promise.resolve(channelIsOn ? "on" : "off");
            }
        }
    }

    @ReactMethod
    public void log(String message) {
        Log.d("GBNativeUtilities", message);
    }

    @ReactMethod
    public void openAndroidNotificationSettings(String channelId) {
        Activity activity = getCurrentActivity();
        if (activity == null)
            return;

        String packageName = reactContext.getPackageName();
        Intent intent = new Intent();
        boolean requestAppNotification = true;
        // The app-level settings screen is chosen when notifications are off for the whole app, or
        // when the channel is missing or has importance NONE. For example, with the app enabled
        // and the channel blocked, the app screen opens; with the channel at default importance,
        // its own channel screen opens.
        if (NotificationManagerCompat.from(reactContext).areNotificationsEnabled()) {
            NotificationManager notificationManager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            requestAppNotification = notificationChannel == null || notificationChannel.getImportance() == NotificationManagerCompat.IMPORTANCE_NONE;
            if (!requestAppNotification) {
                intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
                intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
            }
        }
        if (requestAppNotification) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
        }
        // The action strings equal Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS and
        // ACTION_APP_NOTIFICATION_SETTINGS, and the extras carry the package and channel those
        // screens need.
        activity.startActivity(intent);
    }

    @ReactMethod
    public void raiseTestException() throws Exception {
        // Always throws, so the exception passes through the bridge's error handling.
        throw new Exception("TEST EXCEPTION ON ANDROID");
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Zero or negative counts are ignored, and the total never drops below zero: removing 5
        // when 3 are counted leaves 0, while removing 2 leaves 1.
        if (count <= 0)
            return;
        else if (listenerCount < count)
            listenerCount = 0;
        else
            listenerCount -= count;
    }

    /*
     * TECHNOTE: This is the companion to the sendEvent function.
     *  - It opens the door to the sendEvent queue.
     */
    @ReactMethod
    public void retrievePendingEvents(Promise promise) {
        // Setting the flag first makes every later sendEvent call emit directly instead of
        // queueing.
        peerJavaScriptModuleReady = true;
        WritableMap info = Arguments.createMap();
        // Events are keyed by their queue position as strings, so two pending events resolve as
        // {"0": {eventName, info}, "1": {...}}. A repeated call resolves an empty map because the
        // queue is cleared after resolving.
        for (int i = 0; i < eventQueue.size(); i++) {
            ReadableMap event = eventQueue.get(i);
            info.putMap(String.valueOf(i), event);
        }
        promise.resolve(info);
        eventQueue.clear();
    }

    @ReactMethod
    public void rotateImage(String uri, Float degrees, Promise promise) {
        // The uri is passed through unchanged, so it must be something Uri.parse and the content
        // resolver can open for both reading and writing.
        _rotateImage(uri, degrees, promise);
    }

    @ReactMethod
    public void setColorScheme(@Nullable String colorScheme, Promise promise) {
        // Night-mode changes are posted to the main looper and the promise settles afterwards.
        // Null follows the system setting, and any string other than "light" or "dark" leaves the
        // mode unchanged but still resolves.
        Handler handler = new Handler(this.getReactApplicationContext().getMainLooper());
        handler.post(() -> {
            try {
                if (colorScheme == null)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                else if (colorScheme.equals("light"))
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                else if (colorScheme.equals("dark"))
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } catch (Exception e) {
                promise.reject(e);
                return;
            }

            try {
                promise.resolve(null);
            } catch (Exception e) {
                promise.reject(e);
            }
        });
    }

    @ReactMethod
    public void showSpinner(ReadableMap options, Promise promise) {
        String title = null;
        if (options != null)
            title = options.getString("title");

        // Checked before show, so the promise resolves true only when this call opened the dialog
        // and false when one was already showing.
        boolean alreadyShowing = spinnerDialog.getDialog() != null;
        spinnerDialog.show(reactContext.getCurrentActivity(), title);
        promise.resolve(!alreadyShowing);
    }

    @ReactMethod
    public void writeNativeSetting(String key, String value) {
        Activity activity = getCurrentActivity();
        if (activity == null)
            return;
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null value deletes the key, so getNativeSetting then resolves null; apply writes to
        // disk asynchronously, but later reads see the change at once.
        if (value == null)
            editor.remove(key);
        else
            editor.putString(key, value);
        editor.apply();
    }
}
