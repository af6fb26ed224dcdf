/*
 * Shows push and places notifications and handles opened ones. showCampaign optionally downloads
 * an image attachment, then buildNotification sets title, content intent, channel, actions, public
 * version, text and picture style, passes the builder through CampaignRouter for the campaign
 * kind, logs it and posts it under the campaign id. The content intent opens PushTrackingActivity
 * with the push extras, and handleOpenedIntent chooses a wallet link, mobile deep link,
 * call-to-action link or plain app launch from an opened intent's extras.
 */
package com.localytics.androidx;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

@Instrumented
class RichPushHandler extends ComponentBase
{
    protected final CampaignStore campaignStore;
    protected LiveLogReporter logger;

    public RichPushHandler(LocalyticsDelegate localytics, CampaignStore campaignStore, LiveLogReporter logger) {
        super(localytics);
        this.campaignStore = campaignStore;
        this.logger = logger;
    }

    /**
     * pushIconBitmap is null when there was no attachment or the download failed, which skips the
     * picture style and large icon.
     */
    private void buildNotification(@NonNull NotificationCampaign notificationData, @NonNull Bundle extras, Bitmap pushIconBitmap) {
        Context ctx = environment.getContext();
        CharSequence applicationName = PackageInspector.getAppName(ctx, logger);
        int smallIconId = DeviceUtils3.getSmallIconId(ctx);

        CharSequence title = notificationData.getTitle();
        // A null or empty title falls back to the app name.
        if (TextUtils.isEmpty(title)) {
            title = applicationName;
        }

        // The campaign id, narrowed to int, is the request code, so with FLAG_UPDATE_CURRENT a
        // later notification for the same campaign reuses and updates this PendingIntent.
        PendingIntent contentIntent = createContentIntent(ctx, extras, (int) notificationData.getCampaignId());
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Channels exist only from Android O (API 26); on older versions no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(notificationManager, notificationData);
        }
        builder = new NotificationCompat.Builder(ctx, notificationData.getChannelId());

        builder.E(smallIconId)
            .o(title)
            .m(contentIntent)
            .h(true);

        // i is advanced inside the call, so each action gets its 1-based position: with two
        // actions the calls pass 1 and 2, then i is 2 and the loop ends.
        for (int i = 0; i < notificationData.getActions().size(); /**/) {
            builder.b(notificationData.getActions().get(i).createAction(ctx, extras, ++i));
        }

        // The public message comes from the raw extras, not the campaign, and only a non-empty
        // value gives the notification a separate public version.
        String publicMessage = extras.getString(Constants.PUSH_PUBLIC_MESSAGE);
        if (!TextUtils.isEmpty(publicMessage)) {
            Notification publicNotification = builder
                .n(publicMessage)
                .setStyle(new NotificationCompat.j_2().o(publicMessage))
                .c();

            builder.setPublicVersion(publicNotification);
        }

        String notificationMessage = notificationData.getMessage();
        // A null message becomes empty so the calls below get a non-null value; an empty message
        // also skips the extra style call for the picture.
        if (notificationMessage == null) {
            notificationMessage = "";
        }

        builder.n(notificationMessage).setStyle(new NotificationCompat.j_2().o(notificationMessage));

        // With an image, the picture style replaces the text style set just above, and the bitmap
        // also becomes the large icon.
        if (null != pushIconBitmap) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                .q(pushIconBitmap)
                .p(null);
            if (!TextUtils.isEmpty(notificationMessage)) {
                style.t(notificationMessage);
            }

            builder.setLargeIcon(pushIconBitmap);
            builder.setStyle(style);
        }

        // PlacesCampaign is tested first, and a campaign of neither kind keeps its builder. The
        // router's result replaces the local builder, so its changes, including a different
        // content intent, reach the posted notification.
        if (notificationData instanceof PlacesCampaign) {
            builder = CampaignRouter.getInstance().decoratePlacesNotification(builder, (PlacesCampaign) notificationData);
        } else if (notificationData instanceof PushCampaign) {
            builder = CampaignRouter.getInstance().decoratePushNotification(builder, (PushCampaign) notificationData);
        }

        Notification notification = builder.c();
        logger.logNotificationDisplayed(notificationData);
        // Runs after decoration so the log shows whether the content intent created above was
        // kept.
        logContentIntent(notification, contentIntent);
        // With the campaign id as notification id, a second post for the same campaign replaces
        // the first.
        notificationManager.notify((int) notificationData.getCampaignId(), notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void ensureChannel(@NonNull NotificationManager notificationManager, @NonNull NotificationCampaign notificationCampaign) {
        String channelId = notificationCampaign.getChannelId();
        // An existing channel is left alone unless the campaign has a custom channel; a custom one
        // goes through createNotificationChannel on every call, even when it already exists.
        if (notificationManager.getNotificationChannel(channelId) != null && !notificationCampaign.hasCustomChannel()) {
            return;
        }

        String channelDisplayName = channelId;
        if (notificationCampaign.hasCustomChannel()) {
            channelDisplayName = notificationCampaign.getChannelName(environment);
        }

        NotificationChannel channel = new NotificationChannel(channelId,  channelDisplayName, notificationCampaign.getChannelImportance(environment));
        String description = notificationCampaign.getChannelDescription(environment);
        if (notificationCampaign.hasCustomChannel() && !TextUtils.isEmpty(description)) {
            channel.setDescription(description);
        }

        notificationManager.createNotificationChannel(channel);
    }

    /**
     * NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK clears
     * that task first; every push extra is copied so the tap carries the full payload.
     */
    static PendingIntent createContentIntent(Context ctx, @NonNull Bundle extras, int notificationId) {
        Intent clickIntent = new Intent(ctx, PushTrackingActivity.class);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        clickIntent.putExtras(extras);

        PendingIntent contentIntent = PendingIntent.getActivity(ctx, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return contentIntent;
    }

    private void logContentIntent(@NonNull Notification notification, @NonNull PendingIntent pendingIntent) {
        logger.log(Logger.LogLevel.VERBOSE, String.format("The notification returned by the user contains %s content intent", pendingIntent.equals(notification.contentIntent) ? "the same" : "a different"));
        logger.log(Logger.LogLevel.VERBOSE, notification.toString());
    }

    /**
     * Shows a rich push notification.
     *
     * @param notification that will show in the notification shade.
     * @param extras       the extras of the received push message.
     */
    void showCampaign(@NonNull final NotificationCampaign notification, @NonNull Bundle extras) {
        Bitmap pushBitmap = null;
        String richPushUrl = notification.getAttachmentUrl();
        if (!TextUtils.isEmpty(richPushUrl)) {
            // Any exception from the URL, the connection, reading or decoding is caught and logged
            // as a failed download, and pushBitmap stays null so the push can still show as text.
            try {
                logger.logRichAttachmentDownloadStarted(notification);

                URLConnection iconConnection = UploadThread.createURLConnection(new URL(richPushUrl), environment.getProxy(), logger);
                InputStream iconStream = iconConnection.getInputStream();
                try {
                    pushBitmap = BitmapFactoryInstrumentation.decodeStream(iconStream);
                } finally {
                    iconStream.close();
                }
                logger.logRichAttachmentDownloadSucceeded(notification);
            } catch (Exception e) {
                logger.logException(Logger.LogLevel.ERROR, "Exception while handling rich push. Falling back to showing normal push.", e);
                logger.logRichAttachmentDownloadFailed(notification, e);

            }
        }

        // A campaign with neither text nor an image is dropped with an error log instead of
        // showing an empty notification.
        if (notification.hasText() || pushBitmap != null) {
            buildNotification(notification, extras, pushBitmap);
        } else {
            logger.log(Logger.LogLevel.ERROR, "Unable to show notification - must have text or an image.");
        }
    }

    /**
     * Checks the extras in a fixed order: a non-empty wallet URL wins, then a mobile deep link,
     * which also gets the call-to-action URL, then the call-to-action link; the app is launched
     * only when openDeepLink for that last link returns false.
     */
    void handleOpenedIntent(@NonNull Intent intent, NotificationCampaign notificationCampaign) {
        String callToActionUrl = intent.getStringExtra(Constants.PUSH_DEEPLINK_URL);
        String walletPassUrl = intent.getStringExtra(Constants.PUSH_WALLET_URL);
        String mobileDeepLinkUrl = intent.getStringExtra(Constants.PUSH_MOBILE_DEEPLINK_URL);

        if (!TextUtils.isEmpty(walletPassUrl)) {
            ActionHandler.openDeepLink(environment.getContext(), walletPassUrl, Intent.FLAG_ACTIVITY_NEW_TASK, notificationCampaign, intent.getExtras(), logger);
        } else if (!TextUtils.isEmpty(mobileDeepLinkUrl)) {
            ActionHandler.openMobileDeepLink(environment, mobileDeepLinkUrl, callToActionUrl, intent, Intent.FLAG_ACTIVITY_NEW_TASK, notificationCampaign, intent.getExtras(), logger);
        } else if (!ActionHandler.openDeepLink(environment.getContext(), callToActionUrl, Intent.FLAG_ACTIVITY_NEW_TASK, notificationCampaign, intent.getExtras(), logger)) {
            ActionHandler.launchApp(environment, intent, notificationCampaign, logger);
        }
    }
}
