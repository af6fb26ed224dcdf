/*
 * Declares the hooks a campaign handler provides: whether in-app, places and push campaigns are
 * handled, changes to notification builders and in-app configuration, an enabled flag, and
 * lifecycle calls.
 */
package com.localytics.androidx;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

public interface CampaignHandler {
    boolean shouldHandleInApp(@NonNull InAppCampaign campaign);
    boolean shouldHandlePlaces(@NonNull PlacesCampaign campaign);
    boolean shouldHandlePush(@NonNull PushCampaign campaign);
    /**
     * The returned builder is the one to use afterwards, so an implementation may return the
     * passed builder or another one.
     */
    @NonNull
    NotificationCompat.Builder decoratePushNotification(@NonNull NotificationCompat.Builder builder, @NonNull PushCampaign campaign);
    @NonNull
    NotificationCompat.Builder decoratePlacesNotification(@NonNull NotificationCompat.Builder builder, @NonNull PlacesCampaign campaign);
    @NonNull
    InAppConfiguration configureInApp(@NonNull InAppCampaign campaign, @NonNull InAppConfiguration configuration);

    boolean isEnabled();

    void shutdown();

    void initialize();

    void flush();
}
