package com.selrator.coreEngine.webservices;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.selrator.coreEngine.beans.DEMError;
import com.selrator.coreEngine.common.AppLogger;
import com.selrator.coreEngine.common.ErrorReporter;
import com.selrator.coreEngine.common.HttpClient;
import com.selrator.coreEngine.common.HttpClient.HttpRequest;
import com.selrator.coreEngine.common.HttpClient.HttpResponse;
import com.selrator.coreEngine.common.NetworkUtils;
import com.selrator.coreEngine.config.ServiceUrls;
import com.selrator.coreEngine.driving.DEMDrivingEngineManager;
import com.selrator.coreEngine.files.StorageHelper;
import com.selrator.coreEngine.files.TripFileManager2;
import com.selrator.coreEngine.files.TripFileNames;
import com.selrator.coreEngine.upload.UploadPolicy;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Uploads pending collision payload files one at a time through JobIntentService. The static
 * uploadInProgress flag lets enqueueCollisionUpload turn away new requests while a batch is being
 * handled.
 */
public class CollisionPayloadJobIntentService extends JobIntentService {

    /**
     * Set at the start of onHandleWork and cleared at its end, including after an exception, so a
     * failed batch does not block later requests.
     */
    static public boolean uploadInProgress;
    private static Object sSyncLock = new Object();
    /**
     * Written by collectPendingFiles and copied into each intent. True means the list was filtered
     * because uploads were not allowed, and that batch then skips the isUploadAllowed check in
     * uploadFiles.
     */
    private static boolean elapsedUpload = false;

    /**
     * Collects the pending collision payload files and enqueues them for upload.
     *
     * @param uploadContext
     *     context used to start the upload work
     * @param elapsedTripId
     *     trip id that is skipped when uploads are not currently allowed
     */
    public static void enqueueCollisionUpload(Context uploadContext, String elapsedTripId) {

        // Keeps the flag check, the file collection and the elapsedUpload write together, so
        // concurrent callers cannot interleave them.
        synchronized (sSyncLock) {

            //only if not already running do we put a request
            if (uploadContext != null && !uploadInProgress) {

                //check if network is available , if not report an error and return.
                if (!NetworkUtils.isNetworkAvailable(uploadContext)) {
                    AppLogger.log(true, "CPJIS", "uploadCollisionData", "ErrorNetworkOperation");
                    // The same name, code and message are reported by TripUploadJobIntentService
                    // when there is no network.
                    DEMError demError = new DEMError("ErrorNetworkOperation", 40001, "No working internet connection");
                    ErrorReporter.getInstance().report(demError);
                    return;
                }

                //collect the list of files to upload and put them in an arraylist
                ArrayList<String> tripsToUpload = collectPendingFiles(uploadContext, elapsedTripId);
                // An empty list enqueues nothing and only logs.
                if (tripsToUpload != null && tripsToUpload.size() > 0) {
                    //pass the list on to the intent service in the on handle work
                    Intent tripUploadIntent = new Intent(uploadContext, CollisionPayloadJobIntentService.class);
                    tripUploadIntent.putStringArrayListExtra("tripsToUpload", tripsToUpload);
                    // Read only after collectPendingFiles, which sets elapsedUpload for this exact
                    // list.
                    tripUploadIntent.putExtra("elapsedTripUpload", elapsedUpload);
                    // 3333 is the fixed job id for this service class and is kept apart from the
                    // 2222 used for trip uploads.
                    JobIntentService.enqueueWork(
                        uploadContext,
                        CollisionPayloadJobIntentService.class,
                        3333,
                        tripUploadIntent);
                    AppLogger.log(true, "CPJIS",
                        "uploadCollisionData", tripsToUpload.size() + " Collision payload files to uplaod ");
                } else {
                    AppLogger.log(true, "CPJIS",
                        "uploadCollisionData", "No Collision files present to upload");
                }
            } else {
                // rejected the request as another upload in progress or the uploadContext is null
                return;
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            //only handle the work when a context is available and no upload is running
            Context tripUploadContext = DEMDrivingEngineManager.getContext();
            // With no engine context nothing is uploaded, and the flag reset at the end still
            // runs.
            if (tripUploadContext != null && !uploadInProgress) {

                //set upload in progress so that we don't make fresh upload requests
                uploadInProgress = true;

                //Check for Client Details

                if (DEMDrivingEngineManager.ClientDetailsHolder.getClientDetails() == null) {
                    AppLogger.log("CPJIS",
                        "onHandleIntent", "DEMClientDetails is NULL. Hence,collision Upload request can't be made!!!");
                    uploadInProgress = false;
                    return;
                }

                //Check for null scopetoken
                if (TextUtils.isEmpty(DEMDrivingEngineManager.ClientDetailsHolder.getClientDetails().getScopeToken())) {
                    AppLogger.log(true, "CPJIS",
                        "onHandleIntent", "ScopeToken is Empty or NULL.Hence,collision Upload request can't be made!!!");
                    uploadInProgress = false;
                    return;
                }

                //return from a duplicate request if marker file cannot be found
                if (!(new File(TripFileNames.getUploadMarkerPath()).exists())) {
                    AppLogger.log("CPJIS",
                        "onHandleIntent", "Returning from a duplicate request : ");
                    uploadInProgress = false;
                    return;
                }

                // Built at enqueue time, so some files may be gone by now. uploadFile skips paths
                // that no longer exist.
                ArrayList<String> tripsToUpload = intent.getStringArrayListExtra("tripsToUpload");
                boolean inMemoUpload = intent.getBooleanExtra("elapsedTripUpload", false);

                uploadFiles(tripsToUpload, inMemoUpload);
            }
        } catch (Exception ex) {
            // Exceptions are only logged. Execution falls through to the flag reset below.
            AppLogger.log("CPJIS", "onHandleWork", "Exception: " + ex.getLocalizedMessage());
        }
        //once upload is complete mark the flag as false so any other requests can come in
        uploadInProgress = false;
    }

    /*
     * Uploads a single collision payload file and deletes it on success.
     */
    private void uploadFile(File file) {
        // A path deleted since enqueue, for example by an earlier batch, is skipped without
        // logging.
        if (file.exists()) {
            TripFileManager2 fileManager = new TripFileManager2(this, null, StorageHelper.getInstance(this));
            // A null payload sends nothing and leaves the file for a later batch.
            String summaryString = fileManager.readPayload(file.getAbsolutePath());
            //send it to the server
            if (summaryString != null) {
                HttpRequest request = new HttpRequest(ServiceUrls.getCollisionUploadUrl(this), 1, summaryString);
                request.addHeader("Authorization", "Bearer " + DEMDrivingEngineManager.ClientDetailsHolder.getClientDetails().getScopeToken());
                HttpResponse response = new HttpClient(this, request).execute(3);

                // Only 202 counts as success. Any other status, 200 included, leaves the file in
                // place so a later enqueue picks it up again.
                if (response.statusCode == HttpURLConnection.HTTP_ACCEPTED) {
                    // write upload success to log file
                    NetworkUtils.writeLog("Collision Payload Upload Success" + file.getName() + "\n", this);
                    AppLogger.log(true, "CPJIS",
                        "uploadFile", "Collision payload upload Success " + file.getName());

                    // delete upload file on success as it is no longer needed
                    fileManager.deleteFile(file);
                    // The trip id comes from the file name, so it must match the id the policy
                    // used when selecting the file.
                    UploadPolicy.markUploaded(this, TripFileNames.getTripIdFromFileName(file.getName()));
                } else {
                    // write upload failure to log file
                    AppLogger.log(true, "CPJIS",
                        "uploadFile", "Collision payload upload failure for file " + file.getName() + ", response " + response.statusCode);
                    NetworkUtils.writeLog("Collision Payload Upload failure for file " + file.getName() + " , response : " + response.statusCode + "\n", this);
                }
            }
        }
    }

    /*
     * Uploads the given paths
     */

    private void uploadFiles(ArrayList<String> tripsToUpload, boolean instantUpload) {
        //check for existing network connectivity
        if (!NetworkUtils.isNetworkAvailable(this))
            return;

        // if there are valid file/trips in the list, call uploadFile for the given path
        if (null != tripsToUpload && tripsToUpload.size() > 0) {
            // The policy is checked again for each file, so if uploads stop being allowed
            // mid-batch, the remaining files of a normal batch are skipped.
            for (String filePath : tripsToUpload) {
                // instantUpload holds the enqueue-time elapsedUpload value. Lists already filtered
                // by shouldUploadFile bypass isUploadAllowed here.
                if (instantUpload || UploadPolicy.isUploadAllowed(this)) {
                    uploadFile(new File(filePath));
                }
            }
        }
    }


    /**
     * Returns absolute paths of non-hidden pending files and never returns null. When uploads are
     * allowed, every file is taken and elapsedUpload becomes false. Otherwise the file for
     * elapsedTripId is dropped, the rest must pass shouldUploadFile, and elapsedUpload becomes
     * true.
     */
    private static ArrayList<String> collectPendingFiles(Context uploadContext, String elapsedTripId) {
        File[] tripsToUpload;
        ArrayList<String> tripList = new ArrayList<>();


        tripsToUpload = TripFileManager2.listPendingFiles();

        if (tripsToUpload == null || tripsToUpload.length == 0) {
            return tripList;
        }

        if (UploadPolicy.isUploadAllowed(uploadContext)) {
            for (File file : tripsToUpload) {
                // Hidden files are never collected, in either branch.
                if (!file.isHidden()) {
                    tripList.add(file.getAbsolutePath());
                }
            }
            elapsedUpload = false;

        } else {
            for (File file : tripsToUpload) {
                if (!file.isHidden()) {
                    String tripId = TripFileNames.getTripIdFromFileName(file.getName());
                    // skip the elapsed trip id
                    if (tripId.equals(elapsedTripId)) {
                        continue;
                    }
                    if (UploadPolicy.shouldUploadFile(uploadContext, tripId, file.getAbsolutePath())) {
                        tripList.add(file.getAbsolutePath());
                    }
                }
            }
            elapsedUpload = true;
        }
        return tripList;
    }
}
