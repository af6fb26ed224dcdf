/*
 * Reports the start, success and failure of metadata uploads as one event per stage. All three
 * callbacks share one private builder that records the file path and a file size. The size is
 * always -1 here, because these callbacks receive only the path. Unlike the trip upload tracker,
 * no configuration flag is added.
 */
package com.mirefen.roottriptracking.analytics.trip;

import com.mirefen.roottriptracking.analytics.AnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TripMetadataAnalyticsEventTracker extends AnalyticsEventTracker {

    /******************* Trip Metadata Properties *******************/

    private static final String FILE_NAME_PROP = "fileName";
    /**
     * These are the same keys the trip upload tracker uses, so metadata and trip file events share
     * property names.
     */
    private static final String FILE_SIZE_PROP = "fileSize";

    /******************* Trip Metadata Events *******************/

    private static final String METADATA_UPLOAD_STARTED_EVENT = "Meta Data Upload Started";
    private static final String METADATA_UPLOAD_SUCCEEDED_EVENT = "Meta Data Upload Succeeded";
    private static final String METADATA_UPLOAD_FAILED_EVENT = "Meta Data Upload Failed";

    public TripMetadataAnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler) {
        super(analyticsEventHandler);
    }

    public void onMetadataUploadFailure(String filePath) {
        // -1 fills fileSize because this callback gets only the path.
        this.trackFileUploadEvent(METADATA_UPLOAD_FAILED_EVENT, filePath, -1);
    }

    public void onMetadataUploadStart(String filePath) {
        this.trackFileUploadEvent(METADATA_UPLOAD_STARTED_EVENT, filePath, -1);
    }

    public void onMetadataUploadSuccess(String filePath) {
        this.trackFileUploadEvent(METADATA_UPLOAD_SUCCEEDED_EVENT, filePath, -1);
    }

    private void trackFileUploadEvent(String eventName, String filePath, long fileSize) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put(FILE_NAME_PROP, filePath);
        // The long is boxed to a Long and sent as a JSON number, so -1 reaches the handler as the
        // number -1, not as text.
        objectMap.put(FILE_SIZE_PROP, fileSize);
        this.track(eventName, new JSONObject(objectMap));
    }
}
