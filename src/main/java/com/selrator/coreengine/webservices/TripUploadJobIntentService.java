/*
 * Uploads one trip's summary to the server as JSON in the background. enqueueTripUpload checks
 * connectivity on the caller's side and queues an intent carrying the trip id and a bulk-upload
 * flag. onHandleWork then checks the user info, the token and the trip's encrypted file,
 * serializes the trip summary with Gson, posts it with identifying headers, and reports 200, 201
 * or 202 responses back through UploadResultSender. The static uploadInProgress flag is raised
 * during the work and lowered on every exit path after it is set.
 */
package com.selrator.coreengine.webservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.selrator.commons.gson.exclusion.ExclusionStrategy2;
import com.selrator.commons.gson.exclusion.SerializationExclusion;
import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.obfuscated.Logger;
import com.selrator.coreengine.obfuscated.ErrorReporter;
import com.selrator.coreengine.obfuscated.NetworkUtils;
import com.selrator.coreengine.common.TripUploadClient;
import com.selrator.coreengine.obfuscated.EndpointUrlBuilder;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.files.StorageHelper;
import com.selrator.coreengine.files.TripFileManager2;
import com.selrator.coreengine.obfuscated.DataPathManager;
import com.selrator.coreengine.beans.CoreEngineUserInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.net.HttpURLConnection;

public class TripUploadJobIntentService extends JobIntentService {

    /**
     * Shared across all instances and visible to other classes; it is true only while onHandleWork
     * is past its context check and has not yet returned.
     */
    static public boolean uploadInProgress;
    /**
     * Built in onCreate, which the service runs before any onHandleWork call, so it is already set
     * when a result is sent.
     */
    UploadResultSender resultSender;

    /**
     * With a null context the call does nothing at all. Without network it logs and reports error
     * 40001 instead of enqueueing. The status flag travels as TriggerBulkUpload and comes back in
     * the result bundle only on a successful upload.
     */
    public static void enqueueTripUpload(Context uploadContext, String tripId, boolean status) {
        if (uploadContext != null) {
            if (NetworkUtils.isNetworkAvailable(uploadContext)) {
                Logger.log(true, "TUJIS", "tripUploadService", "Starting Trip Upload IntentService TripID= " + tripId);
                //start trip upload service
                Intent tripUploadIntent = new Intent(uploadContext, TripUploadJobIntentService.class);
                tripUploadIntent.putExtra("TriggerBulkUpload", status);
                tripUploadIntent.putExtra("TripId", tripId);
                JobIntentService.enqueueWork(
                    uploadContext,
                    TripUploadJobIntentService.class,
                    2222,
                    tripUploadIntent);
            } else {
                Logger.log(true, "TUJIS", "tripUploadService", "ErrorNetworkOperation");
                CoreEngineError demError = new CoreEngineError(40001, "No working internet connection");
                ErrorReporter.getInstance().report(demError);
                return;
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Construct the result sender to be used for sending information to calling app
        resultSender = new UploadResultSender(new Handler(Looper.getMainLooper()), TripUploadJobIntentService.this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {

            // This return comes before the flag is raised, so a missing engine context leaves
            // uploadInProgress unchanged.
            Context tripUploadContext = CoreEngineManager.getContext();
            if (tripUploadContext == null) {
                return;
            }

            //set upload as in progress so additional uploads cannot be made
            uploadInProgress = true;

            // Gson object used for converting trip summary object to json
            Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .setExclusionStrategies(new ExclusionStrategy2(null, SerializationExclusion.class))
                .create();

            //Get Tripid
            String tripId = intent.getStringExtra("TripId");

            //Check for Client Details
            CoreEngineUserInfo clientDetails = CoreEngineManager.getInstance().getUserInfo();
            // Each early return below clears uploadInProgress itself, because apart from the
            // normal end only the catch block clears it, and that runs only on an exception.
            if (clientDetails == null) {
                Logger.log("TUJIS",
                    "onHandleIntent", "DEMClientDetails is NULL. Hence, Upload request can't be made!!!");
                uploadInProgress = false;
                return;
            }
            String scopeToken = clientDetails.getToken();
            // Both a null and an empty token stop the request here, before any file is read.
            if (TextUtils.isEmpty(scopeToken)) {
                Logger.log(true, "TUJIS",
                    "onHandleIntent", "ScopeToken is Empty or NULL.Hence, Upload request can't be made!!!");
                uploadInProgress = false;
                return;
            }

            //return from a duplicate request if the trip file cannot be found
            if (!(new File(DataPathManager.getEncryptedFile(tripId)).exists())) {
                // Treated as a duplicate request: nothing is uploaded and no result is sent to the
                // caller.
                Logger.log("TUJIS",
                    "onHandleIntent", "Returning from a duplicate request : " + tripId);
                uploadInProgress = false;
                return;
            }

            //read the trip summary for upload
            TripFileManager2 fileManager = new TripFileManager2(this, tripId, StorageHelper.getInstance(this));
            // The summary arrives as a plain Object; Gson serializes it by its runtime type, using
            // the exclusion strategy built above.
            Object tripSummaryObject = fileManager.getTripSummary();

            //come up with a json string representation of the object
            String summaryString = gson.toJson(tripSummaryObject).replace("\\\\", "\\");
            // After toJson, every pair of backslashes is collapsed to one, so a string that Gson
            // wrote as a\\b is logged and uploaded as a\b.
            Logger.log("TUJIS", "onHandleWork : final trip summary for upload : " + summaryString);

            //send it to the server
            TripUploadClient.UploadRequest request = new TripUploadClient.UploadRequest(EndpointUrlBuilder.INSTANCE.buildUrl("tripSummary"), 1, summaryString);

            // The identity headers come from the same user info that supplied the token; the scope
            // header is always the fixed value mobile.
            request.addHeader("userId", clientDetails.getUserId());
            request.addHeader("deviceId", clientDetails.getDeviceId());
            request.addHeader("scope", "mobile");
            request.addHeader("Authorization", "Bearer " + scopeToken);

            // execute returns the response directly, so this call blocks the work thread until the
            // server answers; the trip id is handed to the client along with the request.
            TripUploadClient.UploadResponse response = new TripUploadClient(this, request, tripId).execute();
            Logger.log(true, "TUJIS", "onHandleIntent", " Trip Upload : ID :" + tripId + ", Status : " + response.statusCode);
            Logger.log("TUJIS", "onHandleIntent", "TRIP UPLOAD  successful ?" + response.isSuccessful() + " Response " + response.body + " \n Status " + response.statusCode);

            // Only 200, 202 and 201 produce a callback; any other status ends with nothing but the
            // log lines above.
            if (response.statusCode == HttpURLConnection.HTTP_OK || response.statusCode == HttpURLConnection.HTTP_ACCEPTED || response.statusCode == HttpURLConnection.HTTP_CREATED) {
                //pass the upload status back to the caller
                Bundle data = new Bundle();
                // Passes on the flag given to enqueueTripUpload, or false when the extra is
                // absent.
                data.putBoolean("TriggerBulkUpload", intent.getBooleanExtra("TriggerBulkUpload", false));
                resultSender.send(response.statusCode, data);
            }
            uploadInProgress = false;
        } catch (Exception ex) {
            // Any exception from the steps above is only logged, and the flag is still cleared so
            // later work is not left marked as running.
            Logger.log(true, "TUJIS", "onHandleIntent", "Exception: " + ex.getLocalizedMessage());
            uploadInProgress = false;
        }
    }
}
