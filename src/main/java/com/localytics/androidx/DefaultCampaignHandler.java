/*
 * Implements every hook as a pass-through: all three campaign kinds are accepted, builders and the
 * in-app configuration come back unchanged, the handler reports itself enabled, and the lifecycle
 * calls do nothing.
 */
package com.localytics.androidx;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

public class DefaultCampaignHandler implements CampaignHandler
{
    @Override
    public boolean shouldHandleInApp(@NonNull InAppCampaign campaign) {
        return true;
    }

    @Override
    public boolean shouldHandlePlaces(@NonNull PlacesCampaign campaign) {
        return true;
    }

    @Override
    public boolean shouldHandlePush(@NonNull PushCampaign campaign) {
        return true;
    }

    @Override
    @NonNull
    public NotificationCompat.Builder decoratePushNotification(@NonNull NotificationCompat.Builder builder, @NonNull PushCampaign campaign) {
        // Returning the passed builder adds no change, so a caller that swaps in the result keeps
        // everything it already set.
        return builder;
    }

    @Override
    @NonNull
    public NotificationCompat.Builder decoratePlacesNotification(@NonNull NotificationCompat.Builder builder, @NonNull PlacesCampaign campaign) {
        return builder;
    }

    @Override
    @NonNull
    public InAppConfiguration configureInApp(@NonNull InAppCampaign campaign, @NonNull InAppConfiguration configuration) {
        return configuration;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void initialize() { }

    @Override
    public void shutdown() { }

    @Override
    public void flush() { }
}
