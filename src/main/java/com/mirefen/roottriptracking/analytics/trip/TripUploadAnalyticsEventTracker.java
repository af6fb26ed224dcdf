/*
 * Reports each stage of a trip file upload as its own event: start, retry, success, failure, and
 * failure with an exception. As an IUploadListener, it receives the file path and size from the
 * uploader. Every stage except the exception goes through trackFileUploadEvent, which also reads
 * the upload-worker flag from the config store when the event is sent. The exception event carries
 * the error message instead and leaves out the flag.
 */
package com.mirefen.roottriptracking.analytics.trip;

import com.mirefen.roottriptracking.analytics.AnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.network.IUploadListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TripUploadAnalyticsEventTracker extends AnalyticsEventTracker implements IUploadListener {

    /******************* Trip Upload Properties *******************/

    private static final String FILE_NAME_PROP = "fileName";
    private static final String FILE_SIZE_PROP = "fileSize";
    private static final String FAILURE_MESSAGE_PROP = "failureMessage";
    /**
     * The key for the configuration flag; it is read on every event, so a change in the store
     * shows up in the next event without rebuilding this tracker.
     */
    private final static String UPLOAD_WORKER_ENABLED = "uploadWorkerEnabled";

    /******************* Trip Upload Events *******************/

    private static final String TRIP_FILE_UPLOAD_STARTED_EVENT = "Trip File Upload Started";
    private static final String TRIP_FILE_UPLOAD_SUCCEEDED_EVENT = "Trip File Upload Succeeded";
    private static final String TRIP_FILE_UPLOAD_FAILED_EVENT = "Trip File Upload Failed";
    private static final String TRIP_FILE_UPLOAD_RETRY = "Trip File Upload Retry";
    private static final String TRIP_FILE_UPLOAD_EXCEPTION = "Trip File Upload Exception";


    /**
     * Used only for the flag lookup; it must be non-null, because every stage event except the
     * exception one calls it.
     */
    private final IConfigStore configStore;

    public TripUploadAnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler, IConfigStore configStore) {
        super(analyticsEventHandler);
        this.configStore = configStore;
    }

    @Override
    public void onUploadFailure(String filePath, long fileSize) {
        this.trackFileUploadEvent(TRIP_FILE_UPLOAD_FAILED_EVENT, filePath, fileSize);
    }

    @Override
    public void onUploadFailureException(String filePath, long fileSize, String errorMessage) {
        // The map is built here instead of through trackFileUploadEvent, so uploadWorkerEnabled is
        // absent from exception events, and a null errorMessage is skipped by the JSONObject map
        // constructor.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put(FILE_NAME_PROP, filePath);
        objectMap.put(FILE_SIZE_PROP, fileSize);
        objectMap.put(FAILURE_MESSAGE_PROP, errorMessage);
        this.track(TRIP_FILE_UPLOAD_EXCEPTION, new JSONObject(objectMap));
    }

    @Override
    public void onUploadRetry(String filePath, long fileSize) {
        this.trackFileUploadEvent(TRIP_FILE_UPLOAD_RETRY, filePath, fileSize);
    }

    @Override
    public void onUploadStart(String filePath, long fileSize) {
        this.trackFileUploadEvent(TRIP_FILE_UPLOAD_STARTED_EVENT, filePath, fileSize);
    }

    @Override
    public void onUploadSuccess(String filePath, long fileSize) {
        this.trackFileUploadEvent(TRIP_FILE_UPLOAD_SUCCEEDED_EVENT, filePath, fileSize);
    }

    private void trackFileUploadEvent(String eventName, String filePath, long fileSize) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put(FILE_NAME_PROP, filePath);
        // fileSize stays a number in the JSON; for example, a 2048-byte file gives
        // "fileSize":2048.
        objectMap.put(FILE_SIZE_PROP, fileSize);
        // The flag is boxed to a Boolean, so it is sent as a JSON true or false, not in the string
        // form the device and permission trackers use.
        objectMap.put(UPLOAD_WORKER_ENABLED, this.configStore.isUploadWorkerEnabled());
        this.track(eventName, new JSONObject(objectMap));
    }

}
