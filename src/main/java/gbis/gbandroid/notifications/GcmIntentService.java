/*
 * Handles incoming push messages on a background worker thread. Each intent that carries a
 * "Broadcast" JSON extra is parsed and saved through the DataManager, and a system notification is
 * shown only when the user has push notifications enabled. The parsed broadcast is kept in a field
 * so that the notification's tap action can open it when no URL is supplied. Sound and vibration
 * follow the user's settings, and the build call is chosen by platform API level.
 */
package gbis.gbandroid.notifications;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import gbis.gbandroid.DataManager;
import gbis.gbandroid.GBApplication;
import gbis.gbandroid.GbWebViewActivity;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.BaseBroadcast;
import gbis.gbandroid.entities.Broadcast;
import gbis.gbandroid.ui.home.HomeActivity;

import unnamed.GsonProvider;
import unnamed.ServiceNames;

public class GcmIntentService extends IntentService
{
    protected DataManager dataManager;
    /**
     * Set in backgroundNotification before showMessage runs, then read by getContentIntent. It
     * holds the broadcast from the most recent intent.
     */
    private Broadcast broadcast;

    public GcmIntentService() {
        super(ServiceNames.getGcmServiceName());
        // The DataManager comes from the application singleton, which must already exist when the
        // service is created.
        dataManager = GBApplication.getInstance().getDataManager();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        backgroundNotification(intent);
    }

    private void backgroundNotification(Intent intent) {
        // Intents without a "Broadcast" extra are ignored entirely: nothing is saved and no
        // notification is shown.
        if (intent.hasExtra("Broadcast")) {
            String msg = intent.getStringExtra("Broadcast");
            broadcast = (Broadcast) GsonProvider.gson.fromJson(msg, BaseBroadcast.class);
            // The broadcast is saved even when push notifications are disabled. Only the visible
            // notification depends on that setting.
            dataManager.saveBroadcast(broadcast);

            if (dataManager.isPushNotificationEnabled()) {
                showMessage(intent);
            }
        }
    }

    private void showMessage(Intent intent) {
        String message = intent.getStringExtra("Message");
        String title = intent.getStringExtra("Title");
        String url = intent.getStringExtra("Url");

        showNotification(message, title, url);
    }

    private void showNotification(String message, String title, String url) {
        final NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        final int defaults = getNotificationDefaults();
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses a single PendingIntent and
        // replaces its extras, so tapping always opens the latest message's target.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, getContentIntent(url, title), PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification.Builder mBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(defaults)
                .setContentIntent(contentIntent);

        Notification notification = buildNotification(mBuilder);
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Every message uses id 0, so each new notification replaces the previous one instead of
        // adding another.
        mNotificationManager.notify(0, notification);
    }

    /**
     * Builds a bit mask from the user's settings. For example, sound on and vibration off gives
     * DEFAULT_SOUND only, and both off gives 0, a silent notification.
     */
    private int getNotificationDefaults() {
        int defaults = 0;
        if (dataManager.isSoundEnabled()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (dataManager.isVibrationEnabled()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        return defaults;
    }

    private Intent getContentIntent(String url, String title) {
        Intent intent;
        // With no URL, the tap opens HomeActivity for the saved broadcast. Otherwise it opens the
        // web view at that URL, with the title used for both title arguments.
        if (TextUtils.isEmpty(url)) {
            intent = HomeActivity.createBroadcastIntent(this, broadcast);
        } else {
            intent = GbWebViewActivity.createIntentWithScreen(this, Uri.parse(url), title, title);
        }
        return intent;
    }

    @TargetApi(16)
    private static Notification buildNotification(Notification.Builder builder) {
        // build() exists from API 16 onward. Older devices go through the deprecated
        // getNotification().
        return (Build.VERSION.SDK_INT >= 16)
                ? builder.build()
                : buildLegacyNotification(builder);
    }

    @SuppressWarnings("deprecation")
    private static Notification buildLegacyNotification(Notification.Builder builder) {
        return builder.getNotification();
    }
}
