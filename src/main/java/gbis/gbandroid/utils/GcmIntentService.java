/*
 * Receives Firebase data messages and routes them. When push is enabled, Airship gets the message,
 * unless it is tagged for the discount channel while discounts are disallowed; such a message is
 * dropped outright. Messages carrying the Localytics key are shown by Localytics once analytics is
 * set up and a listener has restyled them. Messages carrying a broadcast JSON are parsed, saved
 * and posted on the event bus, and are shown as a local notification if push is enabled. The
 * parsed broadcast is kept in a field so the notification built next can open it.
 */
package gbis.gbandroid.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.solbetor.mobile.analytics.AnalyticsInitializer;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.BaseBroadcast;
import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.events.BroadcastReceivedEvent;
import com.solbetor.mobile.common.json.GsonInstances;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.common.utils.NetworkUtils;
import com.solbetor.mobile.common.utils.BuildUtils;
import com.solbetor.ui.broadcast.BroadcastActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.localytics.android.Localytics;
import com.localytics.android.MessagingListenerV2Adapter;
import com.localytics.android.PushCampaign;

import gbis.gbandroid.R;

import java.util.Map;


/** The manifest's one messaging service: the messages here, the new tokens as GcmInstanceIDListenerService keeps them. */
public class GcmIntentService extends com.solbetor.mobile.main.ua.GcmInstanceIDListenerService {
    /**
     * A message whose data map contains this key is treated as a Localytics push.
     */
    public static final String LOCALYTICS_TAG = "ll";
    /**
     * Channel id forced onto every notification Localytics shows through the listener installed
     * below.
     */
    public static final String LOCALYTICS_DEFAULT_CHANNEL_ID = "localytics_channel";

    /**
     * Data key holding the broadcast as JSON; its presence sends a message to the internal
     * handler.
     */
    private static final String ARG_BROADCAST = "Broadcast";
    private static final String DISCOUNT_NOTIFICATION_CHANNEL_ID = "Discount";
    /**
     * Data key naming the Airship channel; a value equal to the discount id marks a discount
     * message.
     */
    private static final String URBAN_AIRSHIP_PACKAGE = "com.urbanairship.notification_channel";

    private DataManagerDelegate dataManagerDelegate;
    private NetworkUtils networkUtilsDelegate;
    private LocationManager2 locationManagerDelegate;
    private MappingsManager mappingsManagerDelegate;
    private final WalletUtilsDelegate walletUtilsDelegate;

    /**
     * Last parsed broadcast. handleInternalGBPush sets it before generateNotification reads it to
     * build the tap intent, so that order must hold.
     */
    private Broadcast broadcast;

    /**
     * Every collaborator comes from the service locator at construction, so the locator must be
     * ready before the system creates this service.
     */
    public GcmIntentService() {
        this.dataManagerDelegate = ServiceLocator.getInstance().getDataManagerDelegate();
        this.networkUtilsDelegate = ServiceLocator.getInstance().networkUtils();
        this.locationManagerDelegate = ServiceLocator.getInstance().locationManager();
        this.mappingsManagerDelegate = ServiceLocator.getInstance().getMappingsManager();
        this.walletUtilsDelegate = ServiceLocator.getInstance().getWalletUtilsDelegate();
    }

    /**
     * Copies the string map into a Bundle for Localytics; a null map yields an empty bundle of
     * size zero.
     */
    private Bundle convertMap(Map<String, String> map) {
        Bundle bundle = new Bundle(map != null ? map.size() : 0);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * This runs on every notification and at the app's start. Re-creating an existing channel keeps any importance the
     * user has since changed. The ID also serves as the user-visible channel name.
     */
    public static void createNotificationChannel(Context context, NotificationManager notificationManager, String priceHikeChannelId) {
        // Channels exist only from Android 8; on older versions NotificationCompat ignores the
        // channel id.
        if (BuildUtils.isOreoOrAbove()) {
            // The notification channel for price hike alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel priceHikeAlertsChannel = new NotificationChannel(priceHikeChannelId, priceHikeChannelId, importance);
            priceHikeAlertsChannel.setDescription(context.getString(R.string.label_notificationsDescription));
            priceHikeAlertsChannel.enableLights(true);
            priceHikeAlertsChannel.enableVibration(true);
            notificationManager.createNotificationChannel(priceHikeAlertsChannel);
        }
    }

    /**
     * Reads the text fields from the data map; a missing key passes null on as that field.
     */
    private void generateNotification(Map<String, String> map) {
        generateNotification(map.get("Message"), map.get("Title"), map.get("Url"));
    }

    private void handleInternalGBPush(Map<String, String> map) {
        String broadcastDataString = map.get(ARG_BROADCAST);

        // Without a broadcast payload nothing is saved, posted or shown.
        if (broadcastDataString != null) {
            // Gson parses into BaseBroadcast, and the result is cast to Broadcast.
            broadcast = (Broadcast) GsonInstances.gson.fromJson(broadcastDataString, BaseBroadcast.class);

            dataManagerDelegate.saveBroadcast(broadcast);
            // Saving and posting happen whether or not push is enabled; only the notification
            // depends on that setting.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BroadcastReceivedEvent(broadcast));

            if (dataManagerDelegate.isPushEnabled()) {
                generateNotification(map);
            }
        }
    }

    private void handleLocalyticsPush(Map<String, String> map) {
        // Localytics is set up and its listener installed before the push is handed over, so the
        // listener can restyle this very notification.
        AnalyticsInitializer.initialize(getApplication(), dataManagerDelegate, networkUtilsDelegate, locationManagerDelegate,
                mappingsManagerDelegate, walletUtilsDelegate);

        setLocalyticsMessageListener();

        Localytics.displayPushNotification(convertMap(map));
    }

    private void setLocalyticsMessageListener() {
        Localytics.setMessagingListener(new MessagingListenerV2Adapter() {
           @Override
           public NotificationCompat.Builder localyticsWillShowPushNotification(NotificationCompat.Builder builder,
                                                                                      PushCampaign campaign) {
               // Overrides the builder Localytics prepared: a fixed channel, the app icon and
               // colour, and the campaign's name and message as title and text.
               builder.setChannelId(LOCALYTICS_DEFAULT_CHANNEL_ID);
               builder.setSmallIcon(R.drawable.icon_notification_small);
               builder.setColor(androidx.core.content.ContextCompat.getColor(GcmIntentService.this.getApplication(), R.color.blue_primary));
               builder.setContentTitle(campaign.getName());
               builder.setContentText(campaign.getMessage());

               return builder;
           }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // With a null data map no handler runs.
        if (data == null) {
            return;
        }

        if (dataManagerDelegate.isPushEnabled()) {
            // With push enabled, a discount-channel message arriving while discounts are
            // disallowed returns here, so it also skips the Localytics and broadcast branches
            // below.
            if (!dataManagerDelegate.isDiscountAllowed() &&
                    DISCOUNT_NOTIFICATION_CHANNEL_ID.equals(message.getData().get(URBAN_AIRSHIP_PACKAGE))) {
                return;
            }

            // Airship processes the message synchronously before local routing; with push disabled
            // Airship never sees it.
            com.urbanairship.push.fcm.AirshipFirebaseIntegration.processMessageSync(getApplicationContext(), message);
        }

        // Localytics takes precedence: a map holding both keys goes only to the Localytics branch.
        if (data.containsKey(LOCALYTICS_TAG)) {
            handleLocalyticsPush(data);
        } else if (data.containsKey(ARG_BROADCAST)) {
            handleInternalGBPush(data);
        }
    }

    private void generateNotification(String message, String title, String url) {
        NotificationManager manager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        int defaults = getNotificationDefaults();

        // The localized label is both the channel id and its name, as createNotificationChannel
        // expects.
        String priceHikeNotificationChannelId = getString(R.string.label_price_hike_alerts);

        createNotificationChannel(getApplication(), manager, priceHikeNotificationChannelId);

        Intent notificationIntent = BroadcastActivity.newIntent(getApplication(), broadcast);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
        // notification replaces its extras with the latest broadcast.
        @SuppressWarnings("ResourceType")
        PendingIntent contentIntent =
                PendingIntent.getActivity(getApplication(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Setup notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplication(), priceHikeNotificationChannelId);
        builder.setSmallIcon(R.drawable.icon_notification_small);
        builder.setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.icon_notification_large));
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setColor(androidx.core.content.ContextCompat.getColor(getApplication(), R.color.blue_primary));
        builder.setDefaults(defaults);
        builder.setContentIntent(contentIntent);

        // Send notification.
        Notification notification;

        notification = builder.build();
        // Auto-cancel dismisses the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // With the fixed id 0, a new broadcast notification replaces any one still shown.
        manager.notify(0, notification);
    }

    /**
     * DEFAULT_ALL requests the default sound, vibration and lights.
     */
    private int getNotificationDefaults() {
        return Notification.DEFAULT_ALL;
    }
}
