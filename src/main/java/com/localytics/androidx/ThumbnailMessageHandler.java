/*
 * Specializes WifiFeature for campaign thumbnails. deliverMessages hands campaign maps to the
 * inherited downloadThumbnails, and the overridden broadcastThumbnailDownloaded sends a
 * process-local intent carrying the campaign id.
 */
package com.localytics.androidx;

import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;
import java.util.Map;

/**
 * Downloads campaign thumbnails and broadcasts a local intent once a thumbnail is downloaded.
 */
class ThumbnailMessageHandler extends WifiFeature {

    ThumbnailMessageHandler(@NonNull final LocalyticsDelegate delegate,
                            @NonNull final Handler handler,
                            LiveLogReporter logReporter) {

        // Supplies a fresh ImageDownloader, while the other constructor accepts one from outside.
        this(delegate, handler, new ImageDownloader(), logReporter);
    }

    ThumbnailMessageHandler(@NonNull final LocalyticsDelegate delegate,
                            @NonNull final Handler handler,
                            @NonNull final ImageDownloader imageDownloader,
                            LiveLogReporter logReporter) {

        super(delegate, handler, imageDownloader, logReporter);
    }

    @Override
    protected void broadcastThumbnailDownloaded(@NonNull final CampaignMessage message) {

        long campaignId = message.getCampaignId();
        // broadcast within this process
        Intent broadcast = new Intent("com.localytics.intent.action.THUMBNAIL_DOWNLOADED");
        // The campaign id is stored as a long, so receivers must read it with getLongExtra;
        // getIntExtra returns its default.
        broadcast.putExtra("campaign_id", campaignId);
        LocalBroadcastManager.getInstance(delegate.getContext()).sendBroadcast(broadcast);
    }

    void deliverMessages(@NonNull List<Map<String, Object>> campaigns) {

        // Passes null as the second argument.
        super.downloadThumbnails(campaigns, null);
    }
}
