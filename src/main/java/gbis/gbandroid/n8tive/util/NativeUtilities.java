package gbis.gbandroid.n8tive.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioAttributes;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.f_2;
import androidx.core.app.l_2;
import androidx.core.app.o_2;
import androidx.core.content.a;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import gbis.gbandroid.R;

import java.io.IOException;
import java.io.OutputStream;

public class NativeUtilities extends ReactContextBaseJavaModule {

  // Class data
  private static ReactApplicationContext reactContext;
  /**
   * One spinner is shared by all instances. A non-null getDialog() is the only record of whether a
   * spinner is showing.
   */
  private static SpinnerDialog spinnerDialog = new SpinnerDialog();

  // Constructor
  NativeUtilities(ReactApplicationContext context) {
    super(context);
    // Each new module instance overwrites this static context, so every method, including the
    // background rotation thread, uses the most recently constructed instance's context.
    reactContext = context;
  }

  // private methods

  private PendingIntent getPendingIntent() {
    // Pending intent fired on a notification click
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares and refreshes the
    // same PendingIntent. The intent carries only ACTION_VIEW.
    final PendingIntent pendingIntent = PendingIntent.getActivity(reactContext, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    return pendingIntent;
  }

  /**
   * This never throws on a read failure. It returns "done" with "orientation", or "exception" with
   * "message". The path must be a filesystem path, not a URI.
   */
  ReadableMap _checkImageRotation(String path) {
    final String logTag = "correctImageRotation";
    try {
      // Check the file's orientation as defined in the EXIF standard
      ExifInterface imageExif = new ExifInterface(path);
      int orientation = imageExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
      Log.d(logTag, String.format("orientation: %d", orientation));
      WritableMap map = Arguments.createMap();
      map.putString("result", "done");
      map.putInt("orientation", orientation);
      return map;
    } catch (IOException e) {
      Log.e(logTag, String.format("checkImageRotation() exception. %s", e.getLocalizedMessage()));
      WritableMap map = Arguments.createMap();
      map.putString("result", "exception");
      map.putString("message", e.getLocalizedMessage());
      return map;
    }
  }

  void _rotateImage(String imageUri, Float degrees, Promise promise) {
    // Rotate an image on a background thread. The result is returned in a promise.
    // Any failure while reading or writing the image is reported in the result
    // instead of being thrown.
    new Thread(() -> {
      final String logTag = "correctImageRotation";
      Uri imgUri = Uri.parse(imageUri);
      Bitmap thumbnail;
      try {
        // Rotate the bitmap and save it as a 100% quality JPEG.
        thumbnail = MediaStore.Images.Media.getBitmap(reactContext.getContentResolver(), imgUri);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or 270 degrees, the output's width and height are swapped relative to the source.
        Bitmap bitmap = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
        // This overwrites the source image in place. The re-encoded JPEG carries none of the
        // original EXIF tags, so a second correction pass finds no rotation to apply.
        try (OutputStream outStream = reactContext.getContentResolver().openOutputStream(imgUri)) {
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
          outStream.flush();
        }
        WritableMap map = Arguments.createMap();
        map.putString("result", "done");
        // %.0f rounds the angle, so 90.0 is reported as "Rotated 90 degrees".
        map.putString("message", String.format("Rotated %.0f degrees for correction.", degrees));
        promise.resolve(map);
      } catch (Exception e) {
        Log.e(logTag, String.format("correctImageRotation() exception. %s", e.getLocalizedMessage()));
        WritableMap map = Arguments.createMap();
        map.putString("result", "exception");
        map.putString("message", e.getLocalizedMessage());
        promise.resolve(map);
      }
    }).start();
  }

  // public methods - mostly React Native bridge methods

  @ReactMethod
  public void correctImageRotation(String imageUri, Promise promise) {
    // Corrects an image's incorrect rotation. The result is returned in a promise.

    ReadableMap result = _checkImageRotation(imageUri.replaceFirst("file://", ""));
    // An "exception" result from the EXIF read goes to JavaScript unchanged, and nothing is
    // rotated.
    if (!result.getString("result").equals("done")) {
      promise.resolve(result);
      return;
    }

    // Determine the correct rotation, as derived from the EXIF standard.
    final String logTag = "correctImageRotation";
    float degreesToRotate;
    // Only the three pure rotations are corrected. Mirrored orientations, ORIENTATION_NORMAL, and
    // ORIENTATION_UNDEFINED (the default when the tag is absent) resolve "nop" and leave the file
    // untouched.
    switch (result.getInt("orientation")) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        degreesToRotate = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        degreesToRotate = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        degreesToRotate = 270;
        break;
      default:
        String msg = String.format("Unrecognized orientation: %d", result.getInt("orientation"));
        Log.d(logTag, msg);
        WritableMap map = Arguments.createMap();
        map.putString("result", "nop");
        map.putString("message", msg);
        promise.resolve(map);
        return;
    }
    _rotateImage(imageUri, degreesToRotate, promise);
  }

  @ReactMethod
  public void createNotification(String channelId, String title, String text) {
    // In Android, you have to create a notification channel for each kind of
    // notification.
    initializeNotificationChannel(
        reactContext.getString(R.string.Price_alerts_notification_channel_id),
        reactContext.getString(R.string.Price_alerts_notification_channel_description));

    // This only gets the value. Make sure NotificationChannel is initialized first.
    NotificationManager notificationManager = (NotificationManager) reactContext
        .getSystemService(Context.NOTIFICATION_SERVICE);

    // The notification is posted to the channelId argument. The channel created above always uses
    // the resource id, whatever argument is passed.
    l_2.e_2 builder = new l_2.e_2(reactContext, channelId)
        .B(R.drawable.native_icon_notification_small)
        .t(BitmapFactory.decodeResource(
            reactContext.getResources(), R.drawable.native_icon_notification_large))
        .n(title)
        .m(text)
        .k(a.d(reactContext, R.color.blue_primary))
        .l(getPendingIntent());

    // The auto-cancel flag is set on the built Notification before notify(), so it still takes
    // effect.
    Notification notification = builder.c();

    // Mark the alert so it is auto-canceled on open
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    // Always use the ID 0 so a new notification replaces the previous one.
    notificationManager.notify(0, notification);
  }

  @ReactMethod
  public void getAdvertisingIdentifier(Promise promise) {
    try {
      // This is a blocking call that throws on the main thread. React methods run on the native
      // modules thread.
      AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(reactContext);
      if (adInfo != null) {
        promise.resolve(adInfo.getId());
      } else {
        promise.resolve("");
      }
    } catch (Exception e) {
      promise.reject("Error getting aaid.", e);
    }
  }

  @ReactMethod
  public void getAppInstanceId(Promise promise) {
    FirebaseAnalytics.getInstance(reactContext).a()
        .g(appInstanceId -> promise.resolve(appInstanceId))
        .e(e -> promise.reject(e))
        .a(() -> promise.reject(new Exception("getAppInstanceId canceled")));
  }

  @ReactMethod
  public void getISOCountryCode(Promise promise) {
    final TelephonyManager tm = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);
    final String simCountryIso = tm.getSimCountryIso();
    // A null value is normalized so JavaScript always receives a string. The code is lowercase
    // ISO, for example "us", or empty when there is no SIM.
    promise.resolve(simCountryIso == null ? "" : simCountryIso);
  }

  @ReactMethod
  public void getNativeSetting(String key, Promise promise) {
    Activity context = getCurrentActivity();
    if (context == null) {
      promise.resolve(null);
      return;
    }
    // getPreferences is scoped to the current Activity class. Reads and writes only share data
    // while the same Activity is current. A missing key resolves null.
    SharedPreferences store = context.getPreferences(Context.MODE_PRIVATE);
    String data = store.getString(key, null);
    promise.resolve(data);
  }

  @ReactMethod
  public void hideSpinner(Promise promise) {
    if (spinnerDialog.getDialog() != null) {
      spinnerDialog.dismiss();
      promise.resolve(true);
    } else {
      promise.resolve(false);
    }
  }

  @TargetApi(Build.VERSION_CODES.O) // 26
  @ReactMethod
  public void initializeNotificationChannel(String channelId, String channelDescription) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }
    // The channel's name is its id. Once a channel exists, re-creating it only updates its name
    // and description. Sound, lights, vibration and importance stay as first created, so calling
    // this before every notification is harmless.
    NotificationChannel channel = new NotificationChannel(
        channelId,
        channelId,
        NotificationManager.IMPORTANCE_HIGH);
    channel.setDescription(channelDescription);
    channel.enableLights(true);
    channel.enableVibration(true);
    // A null sound URI makes the channel silent.
    channel.setSound(null, new AudioAttributes.Builder().build());

    NotificationManager notificationManager = reactContext.getSystemService(NotificationManager.class);
    notificationManager.createNotificationChannel(channel);
  }

  @ReactMethod
  public void log(String message) {
    // Log a message to Logcat.
    final String tag = "GBNativeUtilities";
    Log.d(tag, message);
  }

  @ReactMethod
  public void openAndroidNotificationSettings(String channelId) {
    Activity context = getCurrentActivity();
    if (context == null) {
      return;
    }

    final String appPackageName = reactContext.getPackageName();
    Intent settingsIntent = new Intent();

    boolean areNotificationsEnabled = o_2.d(reactContext).a();

    // Define custom actions as per current OS version and status of notification
    // permissions
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O /* android 8.0 */) {
      if (areNotificationsEnabled) {
        // Open specific notification channel settings
        NotificationManager notificationManager = (NotificationManager) reactContext
            .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        // A channel that was never created, or that the user blocked, falls back to the app-level
        // page.
        if (notificationChannel == null ||
            notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {

          // Open settings for app to allow the user to re-enable notifications
          settingsIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
          settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, appPackageName);
        } else {
          // This is that the notification channel is actually enabled, so open the
          // channel-level settings.
          settingsIntent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
          settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, appPackageName);

          settingsIntent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        }

      } else {
        // This branch handles the case where notifications should be re-enabled.
        settingsIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, appPackageName);
      }
    } else {
      // Phones less than Android 8.0 can't set notifications per channel
      settingsIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      // The Settings extra constants only exist from API 26, so older versions use these literal
      // keys.
      settingsIntent.putExtra("app_package", appPackageName);
      settingsIntent.putExtra("app_uid", reactContext.getApplicationInfo().uid);
    }

    // Starting from an Activity avoids needing FLAG_ACTIVITY_NEW_TASK, which is why a missing
    // activity returns early.
    context.startActivity(settingsIntent);
  }

  @ReactMethod
  public void raiseTestException() throws Exception {
    // Raise a 'test' exception so we can test our error and crashing handling
    throw new Exception("TEST EXCEPTION ON ANDROID");
  }

  @ReactMethod
  public void rotateImage(String imageUri, Float degrees, Promise promise) {
    _rotateImage(imageUri, degrees, promise);
  }

  @ReactMethod
  public void setColorScheme(String colorScheme, Promise promise) {
    // Set the color scheme for the whole app.
    // Night modes: -1 = follow system, 1 = light, 2 = dark.
    new Handler(getReactApplicationContext().getMainLooper()).post(() -> {
      try {
        if (colorScheme == null) {
          f_2.G(-1);
        } else if (colorScheme.equals("light")) {
          f_2.G(1);
        } else if (colorScheme.equals("dark")) {
          f_2.G(2);
        }
        promise.resolve(null);
      } catch (Exception e) {
        promise.reject(e);
      }
    });
  }

  @ReactMethod
  public void showSpinner(ReadableMap options, Promise promise) {
    // If we retrieved some proper options, use the title from them.
    String message = null;
    if (options != null) {
      message = options.getString("title");
    }

    // Remember whether a spinner is already showing; in that case the promise
    // resolves to false.
    boolean backupValue = spinnerDialog.getDialog() != null;

    // Show the spinner
    spinnerDialog.show(reactContext.getCurrentActivity(), message);

    // This resolves true only when no spinner was showing before this call.
    promise.resolve(!backupValue);
  }

  @ReactMethod
  public void writeNativeSetting(String key, String value) {
    Activity context = getCurrentActivity();
    if (context == null) {
      return;
    }
    SharedPreferences store = context.getPreferences(Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = store.edit();
    // Removing the key makes a later read return null, the same as a key that was never written.
    if (value == null) {
      edit.remove(key);
    } else {
      edit.putString(key, value);
    }
    // apply() updates memory immediately and writes to disk later, so an immediate
    // getNativeSetting already sees the value.
    edit.apply();
  }

  // Needed for Built in EventEmitter Calls such as addListener and removeListeners.
  @ReactMethod
  public void addListener(String eventName) {
  }

  /**
   * Both listener methods are deliberately empty.
   */
  @ReactMethod
  public void removeListeners(Integer count) {
  }

  @Override
  public String getName() {
    // JavaScript looks the module up by this name. It is also the Logcat tag used by log().
    return "GBNativeUtilities";
  }

}
