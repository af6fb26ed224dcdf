package com.mirefen.roottriptracking.services;

import android.content.Context;

import com.mirefen.roottriptracking.analytics.trip.TripMetadataAnalyticsEventTracker;
import com.mirefen.roottriptracking.network.rootserver.RootServer;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripDataType;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripFileDescriptor;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts in-flight metadata posts. postTripSynchronously waits on this object's monitor for the
 * post callback.
 */
public class TripMetadataPoster extends RequestCounter {
    /** After 5 minutes, assume the metadata upload has failed */
    private static final long SYNCHRONOUS_TIMEOUT_MILLIS = 300000L;

    private final RootServer rootServer;
    private final TripMetadataAnalyticsEventTracker analyticsEventTracker;
    private boolean successfullyPosted;

    public TripMetadataPoster(RootServer rootServer,
            TripMetadataAnalyticsEventTracker analyticsEventTracker) {
        this.rootServer = rootServer;
        this.analyticsEventTracker = analyticsEventTracker;
        successfullyPosted = false;
    }

    /**
     * Reads the whole file into one buffer and parses it as a single JSON object; bad content
     * surfaces as JSONException.
     */
    private JSONObject readMetadataFile(File file) throws IOException, JSONException {
        InputStream in = new FileInputStream(file);
        byte[] buffer;
        try {
            buffer = new byte[in.available()];
            in.read(buffer);
        } finally {
            in.close();
        }
        String metadataText = new String(buffer);
        return new JSONObject(metadataText);
    }

    /**
     * Distinct from {@link #postTripSynchronously(Context, TripFileDescriptor)}.
     * Posts trip metadata and does not wait.
     * @param metaTripFile the metadata file descriptor to upload
     */
    public void postTrip(Context context, final TripFileDescriptor metaTripFile)
            throws IOException, JSONException {
        final File file = metaTripFile.getFile(context);
        final String filename = TripDataType.RAW.getFilename(metaTripFile.getTripIdentifier());
        // The file is read before incrementRequests, so an unreadable or malformed file throws
        // without leaving a request counted.
        JSONObject tripMetadata = readMetadataFile(file);
        incrementRequests();
        analyticsEventTracker.onMetadataUploadStart(filename);
        RootServer.IPostCompletion callback = new RootServer.IPostCompletion() {
            // Runs on both outcomes. notifyAll wakes postTripSynchronously, whose wait released
            // this same monitor.
            private void onComplete() {
                decrementRequests();
                synchronized (TripMetadataPoster.this) {
                    TripMetadataPoster.this.notifyAll();
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // Return code "409" in this context means request is a duplicate. Treat as a success.
                if (statusCode == 409) {
                    successfullyPosted = true;
                    // Since Root Server says that the metadata is a duplicate, we don't need to re-send it.
                    // Instead, we delete the metadata file so we won't have to re-send at all.
                    file.delete();
                }
                // The failure analytics event is still sent for a 409, even though the post counts
                // as successful.
                analyticsEventTracker.onMetadataUploadFailure(filename);
                onComplete();
            }

            @Override
            public void onSuccess(JSONObject response) {
                successfullyPosted = true;
                // We've successfully sent the metadata file, now we don't need it anymore.
                file.delete();
                analyticsEventTracker.onMetadataUploadSuccess(filename);
                onComplete();
            }
        };
        // Locationless trips go to their own endpoint; every other trip type uses
        // postTripMetadata.
        if (metaTripFile.getTripType() == TripType.LOCATIONLESS) {
            rootServer.postLocationlessTripMetadata(tripMetadata, callback);
        } else {
            rootServer.postTripMetadata(tripMetadata, callback);
        }
    }

    /**
     * Distinct from {@link #postTrip(Context, TripFileDescriptor)}.
     * Waits for the metadata post to finish or time out before returning.
     * @return {@code true} if the metadata was uploaded successfully
     */
    public synchronized boolean postTripSynchronously(Context context,
            final TripFileDescriptor metaTripFile) {
        try {
            successfullyPosted = false;
            postTrip(context, metaTripFile);
            // Returns after the callback's notifyAll or after 300000 ms (5 minutes). Either way
            // the result is whatever successfullyPosted holds at that moment.
            wait(SYNCHRONOUS_TIMEOUT_MILLIS);
            return successfullyPosted;
        } catch (IOException | JSONException | InterruptedException e) {
            analyticsEventTracker.onMetadataUploadFailure(
                    TripDataType.RAW.getFilename(metaTripFile.getTripIdentifier()));
            return false;
        }
    }
}
