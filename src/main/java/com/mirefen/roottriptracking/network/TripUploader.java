/*
 * Sends one stored trip file to the server and picks the route by the file's data type. Raw trip
 * data goes through TripDataFileUploader with an aggregate listener that reports each upload event
 * to analytics and to the tracker's lifecycle responder. Metadata is posted by a
 * TripMetadataPoster that has its own analytics tracker. Both calls are synchronous and return
 * whether the file was handled.
 */
package com.mirefen.roottriptracking.network;

import android.content.Context;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;
import com.mirefen.roottriptracking.analytics.trip.TripMetadataAnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.trip.TripUploadAnalyticsEventTracker;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.network.rootserver.RootServer;
import com.mirefen.roottriptracking.services.TripDataFileUploader;
import com.mirefen.roottriptracking.services.TripMetadataPoster;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripFileDescriptor;

public class TripUploader {

    private IConfigStore configStore;
    private TripMetadataPoster metadataPoster;
    private AggregateUploadListener uploadListener;

    public TripUploader(IConfigStore configStore, RootServer rootServer) {
        this.configStore = configStore;
        IAnalyticsEventHandler analyticsEventHandler =
            RootTripTracking.getInstance().getAnalyticsEventHandler();
        TripMetadataAnalyticsEventTracker tripMetadataAnalyticsEventTracker =
            new TripMetadataAnalyticsEventTracker(analyticsEventHandler);
        this.metadataPoster = new TripMetadataPoster(rootServer, tripMetadataAnalyticsEventTracker);

        // The analytics tracker is added before the lifecycle responder, so it hears each event
        // first.
        this.uploadListener = new AggregateUploadListener();
        this.uploadListener.addUploadListener(
            new TripUploadAnalyticsEventTracker(analyticsEventHandler, configStore));
        this.uploadListener.addUploadListener(
            RootTripTracking.getInstance().getTripTrackerLifecycleResponder());
    }

    public boolean upload(Context context, TripFileDescriptor tripFileDescriptor) {
        switch (tripFileDescriptor.getDataType()) {
            case RAW:
                return TripDataFileUploader.uploadTripSynchronously(
                    context, configStore, this.uploadListener, tripFileDescriptor);
            case METADATA:
                // The metadata path does not receive the upload listener, so no onUpload callbacks
                // fire for metadata files.
                return this.metadataPoster.postTripSynchronously(context, tripFileDescriptor);
            default:
                // Any other data type is reported as handled without sending anything.
                return true;
        }
    }
}
