/*
 * Buffers diagnostic log, state and integration records in a local table and, while a live-logging
 * session is active and unexpired, uploads them in batches. Public entry points and listener
 * callbacks mostly post messages, and handleUnknownMessage does the work on the handler's looper;
 * the pairing and upload callbacks turn server results back into messages. A session starts either
 * from pairing (MSG_PAIR, then MSG_BIND until a result with a future expiry arrives) or from
 * manifest keys, and both paths lead to MSG_LIVE_LOGGING, which records the expiry and session id.
 * Each accepted upload deletes rows up to the batch's highest _id and keeps the returned sequence
 * token for the next request body.
 */
package com.localytics.androidx;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the looper given to the constructor, extends the upload base class, and also listens for
 * location and geofence changes so they show up in the state record.
 */
@Instrumented
public class LiveLoggingHandler extends UploadHandler implements GeofenceListener, LocationRegionListener
{
    /**
     * Keys of the cumulative state record; only names listed in STATE_KEYS are copied into each
     * state log, so a new key must be added there as well to be sent.
     */
    private static final String STATE_IDENTIFIERS             = "identifiers";
    private static final String STATE_CUSTOM_DIMENSIONS       = "custom_dimensions";
    private static final String STATE_CUSTOMER_ID             = "customer_id";
    private static final String STATE_PUSH_TOKEN              = "push_token";
    private static final String STATE_NOTIFICATIONS_DISABLED  = "notifications_disabled";
    private static final String STATE_PUSH_PERMISSION_RATIONALE = "notification_permission_granted";
    private static final String STATE_LOCATION_PERMISSION_RATIONALE = "location_permission_granted";
    private static final String STATE_LATITUDE                = "lat";
    private static final String STATE_LONGITUDE               = "lng";
    private static final String STATE_REGIONS                 = "monitored_places_regions";
    private static final String STATE_PLACES_CAMPAIGNS        = "places_campaigns_on_device";
    private static final String STATE_INAPP_CAMPAIGNS         = "inapp_campaigns_on_device";
    private static final String STATE_INBOX_CAMPAIGNS         = "inbox_campaigns_on_device";
    private static final String STATE_PLACES_GEOFENCES        = "places_geofences_url";

    private static final String[] STATE_KEYS = {
        STATE_IDENTIFIERS, STATE_CUSTOM_DIMENSIONS, STATE_CUSTOMER_ID, STATE_PUSH_TOKEN,
        STATE_NOTIFICATIONS_DISABLED, STATE_PUSH_PERMISSION_RATIONALE, STATE_LOCATION_PERMISSION_RATIONALE,
        STATE_LATITUDE, STATE_LONGITUDE, STATE_REGIONS,
        STATE_PLACES_CAMPAIGNS, STATE_INAPP_CAMPAIGNS, STATE_INBOX_CAMPAIGNS, STATE_PLACES_GEOFENCES
    };

    /**
     * Message codes handled in handleUnknownMessage; any other code is passed on to the
     * superclass.
     */
    private static final int MSG_LIVE_LOGGING              = 600;
    private static final int MSG_QUEUE_LOG_MESSAGE         = 601;
    private static final int MSG_QUEUE_STATE               = 602;
    private static final int MSG_PAIR                      = 603;
    private static final int MSG_BIND                      = 604;
    private static final int MSG_REGIONS_CHANGED           = 605;
    private static final int MSG_END_SESSION               = 606;
    private static final int MSG_WAIT                      = 607;
    private static final int MSG_ON_POST_RESPONSE           = 608;

    /**
     * Runs pairing requests; its results come back through createPairingCallback and become
     * MSG_BIND, MSG_PAIR, MSG_LIVE_LOGGING or MSG_END_SESSION messages.
     */
    private final LiveLogPairingThread pairingManager;
    /**
     * Server-issued token sent as "state" in each upload body and replaced from each accepted
     * response; null or empty means the next body carries none.
     */
    private String sequenceToken = "";
    /**
     * Session id set by MSG_LIVE_LOGGING; uploadRows does nothing while it is null or empty, as it
     * is after resetLiveLogging.
     */
    private String sessionId = "";
    /**
     * Consecutive failed pairing attempts that asked for a retry; at 3 the pairing callback gives
     * up and sets it back to 0.
     */
    private int failureCount = 0;
    /**
     * Accumulated device state merged by populateState and MSG_REGIONS_CHANGED; nothing here
     * clears it, so each state log carries the latest value of every key seen so far.
     */
    private final JSONObject stateObject = new JSONObject();
    /**
     * Epoch millis when the session ends; -1 makes isExpired true until MSG_LIVE_LOGGING sets a
     * real value, and resetLiveLogging sets it to the current time.
     */
    private long expirationTime = -1;
    /**
     * Ids of monitored geofences, kept as a set so a region added twice appears only once in the
     * regions array.
     */
    private final Set<String> monitoredRegionIds = new HashSet<>();

    LiveLoggingHandler(@NonNull LocalyticsDelegate delegate, @NonNull Looper looper, Logger logger)
    {
        // The silo name "Logging" is lowercased in onInit to name the log store.
        super(delegate, looper, logger, "Logging", true, 0);
        this.pairingManager = new LiveLogPairingThread(delegate, this, logger, createPairingCallback());
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // A null fix is ignored; otherwise lat and lng are posted as a state update, so
        // populateState merges them on the handler and stores a fresh state log.
        if (location != null)
        {
            final Map<String, Object> geoMap = new HashMap<>();
            geoMap.put(STATE_LATITUDE, location.getLatitude());
            geoMap.put(STATE_LONGITUDE, location.getLongitude());
            dispatch(obtainMessage(MSG_QUEUE_STATE, geoMap));
        }
    }

    @Override
    public void onRegionEvent(@NonNull List<Region> regions, @NonNull Region.Event event)
    {
        // Unimplemented
    }

    @Override
    public void onGeofencesChanged(@NonNull List<CircularRegion> added, @NonNull List<CircularRegion> removed)
    {
        // Both lists travel in one Object[], added first and removed second, the layout
        // MSG_REGIONS_CHANGED unpacks.
        dispatch(obtainMessage(MSG_REGIONS_CHANGED, new Object[]{added, removed}));
    }

    @Override
    public void onGeofencesCleared()
    {
        // Unimplemented
    }

    /**
     * Record the general integration info about the Analytics SDK
     *
     * @throws JSONException From the composition of the JSON objects which parallels the optional Service checks
     */
    private void logIntegrationInfo() throws JSONException
    {
        // Builds one "integration" log: metadata.integration gathers configuration and listener
        // flags plus in_app, inbox, push and places sub-objects, metadata.device_info comes from
        // getDeviceInfo, and the record is stored like any other log.
        final Context context = environment.getContext();
        final JSONObject logRoot = new JSONObject();
        final JSONObject messageObject = new JSONObject();
        final JSONObject metadataObject = new JSONObject();

        messageObject.put("type", "integration");

        // Integration
        final JSONObject integrationObject = new JSONObject();
        integrationObject.put("localytics_options", LocalyticsConfiguration.getOptionsJson());
        integrationObject.put("sdk_version", SdkConstants.sdkVersion);
        integrationObject.put("automatic_integration", environment.isSessionActive());
        integrationObject.put("analytics_listener_mplemented", environment.isDebuggable());
        integrationObject.put("messaging_listener_implemented", CampaignRouter.getInstance().hasPrimary());
        integrationObject.put("location_listener_implemented", environment.isInAppMessageShowing());
        integrationObject.put("cta_listener_implemented", CampaignRouter.getInstance().hasSecondary());

        // In-app Info
        final JSONObject inAppObject = new JSONObject();
        inAppObject.put("adid_appended_to_inapp", SdkConstants.debugEnabled);
        inAppObject.put("inapp_dismiss_button_position",
                        environment.getDismissButtonLocation() == Localytics.InAppMessageDismissButtonLocation.LEFT ? "left" : "right");

        integrationObject.put("in_app", inAppObject);

        // Inbox Info
        final JSONObject inboxObject = new JSONObject();
        inboxObject.put("adid_appended_to_inbox", SdkConstants.loggingEnabled);
        integrationObject.put("inbox", inboxObject);

        // Push Object
        final JSONObject pushObject = new JSONObject();
        pushObject.put("has_fcm", BackgroundTasks.isMessagingAvailable());
        // Read once and written to both the push and places objects so the two always agree.
        final boolean notificationsDisabled = environment.isOptedOut();
        pushObject.put("notifications_disabled", notificationsDisabled);
        pushObject.put("push_token", environment.getPushToken());
        // Service and receiver checks come in pairs on the same class name, the second through the
        // matching ...Subclass variant of the lookup.
        pushObject.put("push_tracking_activity_in_manifest", PackageInspector.hasActivity(context, "com.localytics.androidx.PushTrackingActivity", logger));
        pushObject.put("has_localytics_firebase_token_service", PackageInspector.hasService(context, "com.localytics.androidx.FirebaseTokenService", logger));
        pushObject.put("has_localytics_firebase_token_service_extended", PackageInspector.hasServiceSubclass(context, "com.localytics.androidx.FirebaseTokenService", logger));
        pushObject.put("has_firebase_token_service", PackageInspector.hasService(context, "com.google.firebase.iid.FirebaseInstanceIdService", logger));
        pushObject.put("has_firebase_token_service_extended", PackageInspector.hasServiceSubclass(context, "com.google.firebase.iid.FirebaseInstanceIdService", logger));
        pushObject.put("has_localytics_firebase_messaging_service", PackageInspector.hasService(context, "com.localytics.androidx.FirebaseService", logger));
        pushObject.put("has_localytics_firebase_messaging_service_extended", PackageInspector.hasServiceSubclass(context, "com.localytics.androidx.FirebaseService", logger));
        pushObject.put("has_firebase_messaging_service", PackageInspector.hasService(context, "com.google.firebase.messaging.FirebaseMessagingService", logger));
        pushObject.put("has_firebase_messaging_service_extended", PackageInspector.hasServiceSubclass(context, "com.google.firebase.messaging.FirebaseMessagingService", logger));

        integrationObject.put("push", pushObject);

        // Places
        final JSONObject placesObject = new JSONObject();
        placesObject.put("has_gcm", BackgroundTasks.isMessagingActive());
        placesObject.put("has_location", BackgroundTasks.isLocationAvailable());
        placesObject.put("notifications_disabled", notificationsDisabled);
        placesObject.put("has_location_update_receiver", PackageInspector.hasReceiver(context, "com.localytics.android.LocationUpdateReceiver", logger));
        placesObject.put("has_location_update_receiver_extended", PackageInspector.hasReceiverSubclass(context, "com.localytics.android.LocationUpdateReceiver", logger));
        placesObject.put("has_work_manager", BackgroundTasks.isWorkManagerAvailable());
        integrationObject.put("places", placesObject);

        metadataObject.put("integration", integrationObject);
        metadataObject.put("device_info", getDeviceInfo(context));
        messageObject.put("metadata", metadataObject);
        logRoot.put("message", messageObject);
        // The timestamp sits beside the message, the same envelope logMessage and logStateObject
        // use.
        logRoot.put("timestamp", environment.getCurrentTimeMillis());

        saveLiveMonitorLog(logRoot);
    }

    /**
     * Save a message from the SDK.
     *
     * @param message The serialized JSON to upload.
     * @throws JSONException From itemizing the JSON object to compose the log
     */
    private void logMessage(String message) throws JSONException
    {
        final JSONObject logRoot = new JSONObject();
        // The message must already be serialized JSON; a malformed string throws JSONException
        // here, before anything is stored.
        logRoot.put("message", new JSONObject(message));
        logRoot.put("timestamp", environment.getCurrentTimeMillis());
        saveLiveMonitorLog(logRoot);
    }

    /**
     * Finalize the already stringified logs data
     *
     * @return Pair: The biggest row included in the batch, The JSON body for the upload request
     */
    @NonNull
    private Pair<Integer, String> buildRequestBody()
    {
        try
        {
            final JSONObject body = new JSONObject();
            // The token is left out when null or empty, e.g. at the start of a session or after a
            // 409 reply cleared it.
            if (!TextUtils.isEmpty(sequenceToken))
            {
                body.put("state", sequenceToken);
            }

            final Pair<Integer, JSONArray> eventsResponse = getPendingLogs();
            body.put("events", eventsResponse.second);
            // first is the highest _id in the batch, which createUploadThread uses to decide
            // whether there is anything to send.
            return new Pair<>(eventsResponse.first, JSONObjectInstrumentation.toString(body));
        }
        catch (JSONException e)
        {
            logger.logException(Logger.LogLevel.ERROR, "Failed to generate message body for loguana request", e);
            // A max row of 0 makes createUploadThread skip the upload and reset the upload state.
            return new Pair<>(0, "");
        }
    }

    /**
     * Save a message that contains the current value of the state-object.
     *
     * @throws JSONException From the composition of the JSON object which parallels the state callback data
     */
    private void logStateObject() throws JSONException
    {
        final JSONObject logRoot = new JSONObject();

        final JSONObject messageObject = new JSONObject();
        messageObject.put("type", "state");

        // Push only the keys which are stored by the state object
        final JSONObject maskedState = new JSONObject(stateObject, STATE_KEYS);
        messageObject.put("metadata", maskedState);
        logRoot.put("message", messageObject);
        logRoot.put("timestamp", environment.getCurrentTimeMillis());

        saveLiveMonitorLog(logRoot);
    }

    private void saveLiveMonitorLog(JSONObject log)
    {
        // The serialized size in UTF-8 bytes decides whether the record is kept.
        final String logData = log instanceof JSONObject ? JSONObjectInstrumentation.toString(log) : log.toString();
        int messageSize = logData.getBytes(StandardCharsets.UTF_8).length;
        // 235929.6 is 90% of 256 KiB (0.9 × 262144 bytes); records at or above it are dropped with
        // a warning and never reach the table.
        if (messageSize < 235929.6)
        {
            final ContentValues values = new ContentValues();
            values.put("log", log instanceof JSONObject ? JSONObjectInstrumentation.toString(log) : log.toString());
            // Rows are later read back in _id order by getPendingLogs and deleted by _id in
            // onRowsUploaded.
            taskRunner.insert("live_monitor_logs", values);
        }
        else
        {
            logger.log(Logger.LogLevel.WARN, "Log events was greater than 256 KiB, dropping");
        }
    }

    /**
     * Get the current Logs table data arranged to POST
     * @return Pair: The biggest row included in the batch, Batched stringified logs data limited to 900,000 bytes in size and 1,000 log Objects
     */
    @NonNull
    private Pair<Integer, JSONArray> getPendingLogs()
    {
        // Reads oldest first and stops at the first row that doesn't fit, so a batch is always a
        // prefix of the table, which lets onRowsUploaded delete with _id <= maxId.
        try (Cursor logs = taskRunner.query("live_monitor_logs",
                null,
                null,
                null,
                "_id ASC"))
        {
            final JSONArray events = new JSONArray();

            int rowMarker = -1;
            int length = 0;
            while (logs.moveToNext())
            {
                // Caps a batch at 1000 records.
                if (events.length() >= 1000)
                {
                    break;
                }

                final String log = logs.getString(logs.getColumnIndexOrThrow("log"));
                // length is cumulative, so the byte check below covers the whole batch so far.
                length += log.getBytes(StandardCharsets.UTF_8).length;

                // The row that brings the total to 900000 bytes or more is left out for the next
                // batch; e.g. rows of 400000, 400000 and 200000 bytes send only the first two,
                // since the third makes 1000000.
                if (length >= 900000.0)
                {
                    break;
                }

                // rowMarker stays -1 if no row fits, which createUploadThread treats like an empty
                // table.
                rowMarker = logs.getInt(logs.getColumnIndexOrThrow("_id"));
                events.put(new JSONObject(log));
            }
            return new Pair<>(rowMarker, events);
        }
        catch (Exception e)
        {
            logger.logException(Logger.LogLevel.ERROR, "Exception while getting data to upload", e);
        }

        // Reached only after an exception; the 0 likewise means there is nothing to upload.
        return new Pair<>(0, new JSONArray());
    }

    @NonNull
    private JSONObject getDeviceInfo(Context context) throws JSONException
    {
        final JSONObject deviceInfo = new JSONObject();
        // This block goes into integration logs and into pairing requests.
        deviceInfo.put("install_id", environment.getUserId());
        deviceInfo.put("manufacturer", DeviceUtils3.getManufacturer());
        deviceInfo.put("os_version", Build.VERSION.RELEASE);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("app_version", DeviceUtils3.getAppVersion(context));
        deviceInfo.put("device_platform", "Android");
        deviceInfo.put("language", Locale.getDefault().getLanguage());
        deviceInfo.put("package_name", context.getPackageName());

        final DeviceUtils3.AdvertisingInfo advertisingInfo = DeviceUtils3.getAdvertisingInfo(context);
        // Without advertising info both ad keys are left out; when ad tracking is limited only the
        // flag is sent, not the id.
        if (advertisingInfo != null)
        {
            deviceInfo.put("limit_ad_tracking", advertisingInfo.limitAdTracking);
            if (!advertisingInfo.limitAdTracking)
            {
                deviceInfo.put("advertising_id", advertisingInfo.id);
            }
        }
        deviceInfo.put("facebook_attribution", DeviceUtils3.getFacebookAttribution(context));

        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // All network fields are left out if the telephony service is unavailable.
        if (telephonyManager != null)
        {
            deviceInfo.put("network_country", telephonyManager.getNetworkCountryIso());
            deviceInfo.put("network_sim_country", telephonyManager.getSimCountryIso());
            deviceInfo.put("network_carrier", telephonyManager.getNetworkOperatorName());
            deviceInfo.put("network_type", DeviceUtils3.getNetworkType(telephonyManager, context));
        }
        deviceInfo.put("tzid", TimeZone.getDefault().getID());

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Requires an API level above O, so level 27 or later; channel details are skipped
        // otherwise or without a NotificationManager.
        if (notificationManager != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
        {
            final JSONArray channelInfo = new JSONArray();
            for (NotificationChannel channel : notificationManager.getNotificationChannels())
            {
                final JSONObject reply = new JSONObject();
                reply.put("id", channel.getId());
                reply.put("name", channel.getName());
                reply.put("description", channel.getDescription());
                reply.put("group", channel.getGroup());
                reply.put("importance", channel.getImportance());
                reply.put("lockscreen_visibility", channel.getLockscreenVisibility());
                reply.put("vibrate", channel.shouldVibrate());
                reply.put("bypass_dnd", channel.canBypassDnd());
                reply.put("badge", channel.canShowBadge());
                reply.put("lights", channel.shouldShowLights());
                channelInfo.put(reply);
            }
            deviceInfo.put("notification_channels", channelInfo);
        }
        return deviceInfo;
    }

    @Override
    void onInit()
    {
        // The store is created only if none is set yet, keyed by the lowercased silo name.
        if (taskRunner == null)
        {
            taskRunner = new SqliteLogStore(environment, silo.toLowerCase(), logger);
        }

        // Provide state context in case of events occur without changes to State Object
        try
        {
            // Blocks this thread until the attributes future completes; a failure is logged and
            // the state record stays as it was.
            populateState(environment.getRawAttributesFuture().get());
        }
        catch (Exception e)
        {
            logger.logException(Logger.LogLevel.ERROR, "Failed to retrieve initial state object from Analytics Silo", e);
        }
    }

    /**
     * Switch live monitor back to standby mode
     */
    private void resetLiveLogging()
    {
        // Stops the logger's live mode, drops queued log messages not yet handled, forgets the
        // token and session id, empties the table and marks the session expired so uploadRows
        // refuses to run.
        Logger.stopLiveLogging();

        // Discard pending log messages
        removeMessages(MSG_QUEUE_LOG_MESSAGE);

        // Reset pairing session
        sequenceToken = null;
        sessionId = null;

        // Clear pending logs
        taskRunner.delete("live_monitor_logs", null, null);
        taskRunner.flush();
        // isExpired compares with a strict less-than, so it reads true from the next millisecond
        // on.
        this.expirationTime = environment.getCurrentTimeMillis();
    }

    /**
     * Reset live logging when the session has expired
     *
     * @return If the session expired and needs to be terminated
     */
    private boolean isExpired()
    {
        // Also resets the session as a side effect, so calling it can clear the pending logs.
        final boolean expired = expirationTime < environment.getCurrentTimeMillis();
        if (expired)
        {
            resetLiveLogging();
        }
        return expired;
    }

    /**
     * Retry the upload while retries remain, otherwise reset the upload state
     */
    private void continueOrFinish()
    {
        // Retries while retryCount is at most maxRetries, otherwise gives up on this upload and
        // resets its state.
        if (retryCount <= maxRetries)
        {
            retryUpload();
        }
        else
        {
            resetUploadState();
        }
    }

    /**
     * The custom upload condition includes an expiration checkpoint to prevent zombie uploads
     */
    @Override
    void uploadRows(boolean attempt, int maxAttempts)
    {
        // Three gates in order: over 500 ms since the last attempt, a session id present, and an
        // unexpired session; isExpired runs last, so the reset it performs happens only when the
        // first two pass.
        if (environment.getCurrentTimeMillis() - lastAttemptTime > 500 && !TextUtils.isEmpty(sessionId) && !isExpired())
        {
            super.uploadRows(attempt, maxAttempts);
        }
    }

    @Override
    protected void onUploadFinished(boolean successful, String stringResponse)
    {
        try
        {
            // A failed or empty response drops the token; an accepted one replaces it with the
            // response's "state" value, or null if that key is absent.
            if (successful && stringResponse != null)
            {
                final JSONObject response = new JSONObject(stringResponse);
                sequenceToken = response.optString("state", null);
            }
            else
            {
                // Invalidate the token on failure
                sequenceToken = null;
            }
            taskRunner.flush();
        }
        catch (Exception e)
        {
            // If the body is not valid JSON the exception lands here and sequenceToken keeps its
            // previous value.
            logger.logException(Logger.LogLevel.WARN, "Failed to save loguana sequence token", e);
        }
    }

    @Override
    protected int getRowCount()
    {
        try (Cursor logCursor = taskRunner.query("live_monitor_logs",
                new String[]{"_id"},
                null,
                null,
                "_id ASC"))
        {
            // Returns the highest _id, the last row in ascending order, not a count; 0 when the
            // table is empty or on error.
            return logCursor.moveToLast() ? logCursor.getInt(logCursor.getColumnIndexOrThrow("_id")) : 0;
        }
        catch (Exception e)
        {
            logger.logException(Logger.LogLevel.ERROR, "Exception while getting max row to upload", e);
        }
        return 0;
    }

    @Override
    protected void onRowsUploaded(int maxId)
    {
        // Deletes the uploaded prefix; rows added during the upload have larger ids and stay.
        taskRunner.delete("live_monitor_logs", "_id <= " + maxId, null);
    }

    @Override
    void handleUnknownMessage(Message msg) throws Exception
    {
        switch (msg.what)
        {
            case MSG_LIVE_LOGGING:
            {
                // obj is {Long expiry in millis, String session id}, as built by the pairing
                // callback and onManifestDelivered.
                final Object[] msgData = (Object[]) msg.obj;
                expirationTime = (long) msgData[0];
                sessionId = (String) msgData[1];

                // Each start stores a fresh integration snapshot before the first upload is
                // requested.
                logIntegrationInfo();
                upload(false);
                break;
            }
            case MSG_QUEUE_LOG_MESSAGE:
                // Each log message is stored and then asks for an upload, which uploadRows may
                // throttle or refuse.
                logMessage((String) msg.obj);
                upload(false);
                break;
            case MSG_QUEUE_STATE:
                // obj must be a Map of attribute keys; keys populateState doesn't know are
                // ignored.
                populateState((Map<String, Object>) msg.obj);
                break;
            case LiveLoggingHandler.MSG_PAIR:
            {
                // obj is the token from requestPairing; when non-null it is handed to the pairing
                // thread as the pairing source.
                final String source = (String) msg.obj;
                if (source != null) pairingManager.setPairingSource(source);
                final JSONObject session = new JSONObject();
                session.put("device_info", getDeviceInfo(environment.getContext()));
                // Blocks the handler until the customer id future resolves.
                session.put("customer_id", environment.getCustomerIdFuture().get());
                session.put("sdk_version", SdkConstants.sdkVersion);
                // true marks a pairing request carrying the session info; MSG_BIND passes false
                // with a token and no session.
                pairingManager.startPairing(true, null, session);
                break;
            }
            case MSG_BIND:
                pairingManager.startPairing(false, (String) msg.obj, null);
                break;
            case MSG_REGIONS_CHANGED:
            {
                final List<CircularRegion> added = (List<CircularRegion>) ((Object[]) msg.obj)[0];
                final List<CircularRegion> removed = (List<CircularRegion>) ((Object[]) msg.obj)[1];
                // Removals run before additions, so a region in both lists ends up monitored.
                for (Region region : removed)
                {
                    monitoredRegionIds.remove(region.getUniqueId());
                }
                for (Region region : added)
                {
                    monitoredRegionIds.add(region.getUniqueId());
                }
                // The whole set is rewritten as an array and a state log is stored at once.
                stateObject.put(STATE_REGIONS, new JSONArray(monitoredRegionIds));
                logStateObject();
                break;
            }
            case MSG_END_SESSION:
                // Clears the session and its logs first, then the base upload state.
                resetLiveLogging();
                resetUploadState();
                break;
            case MSG_WAIT:
                // Drops the token and re-uploads, so the next body carries no "state" key.
                sequenceToken = null;
                upload(false);
                break;
            case MSG_ON_POST_RESPONSE:
                // obj is {response body or null, max _id of the uploaded batch}; a null body, sent
                // for a 400, also clears the token in onUploadFinished.
                final String sequenceTokenOverride = (String) ((Object[]) msg.obj)[0];
                final int maxRow = (int) ((Object[]) msg.obj)[1];
                // Rows up to the batch's max row are deleted, also after a 400, so that batch is
                // not sent again.
                if (maxRow > 0)
                {
                    logger.log(Logger.LogLevel.INFO, String.format("Uploaded maximum row %s on the %s silo", maxRow, silo.toLowerCase()));
                    onRowsUploaded(maxRow);
                }
                onUploadFinished(true, sequenceTokenOverride);
                // Upload bookkeeping is cleared here on the handler before deciding whether to
                // continue.
                uploadThread = null;
                uploading = false;
                // When the uploaded max row equals pendingRows the table is drained and uploading
                // stops; otherwise another batch is requested.
                if (maxRow == pendingRows)
                {
                    resetUploadState();
                }
                else
                {
                    upload(false);
                }
                break;
            default:
                super.handleUnknownMessage(msg);
        }
    }

    private ResultCallback<LogUploadTask.UploadResponse> createUploadCallback()
    {
        return new ResultCallback<LogUploadTask.UploadResponse>()
        {
            @Override
            public void onResult(LogUploadTask.UploadResponse response)
            {
                try
                {
                    // Checked in this order: 429 and 5xx retry or give up; 403 and every other 4xx
                    // except 400 and 409 end the session; 409 clears the token and re-uploads; 400
                    // deletes the batch without keeping a token; anything else, including codes
                    // below 400 or above 599, counts as success.
                    final int status = response.getStatusCode();
                    if (status == 429)
                    {
                        continueOrFinish();
                    }
                    else if (status == 403)
                    {
                        dispatchAtFront(obtainMessage(MSG_END_SESSION));
                    }
                    else if (status == 409)
                    {
                        dispatchAtFront(obtainMessage(MSG_WAIT));
                    }
                    else if (status == 400)
                    {
                        dispatchAtFront(obtainMessage(MSG_ON_POST_RESPONSE, new Object[]{null, response.getMaxRow()}));
                    }
                    else if (status > 400 && status <= 499)
                    {
                        dispatchAtFront(obtainMessage(MSG_END_SESSION));
                    }
                    else if (status >= 500 && status <= 599)
                    {
                        continueOrFinish();
                    }
                    else
                    {
                        logger.log(Logger.LogLevel.INFO, String.format("Successfully uploaded %s rows of data on the %s silo", response.getMaxRow(), silo.toLowerCase()));
                        dispatchAtFront(obtainMessage(MSG_ON_POST_RESPONSE, new Object[]{response.getResponseBody(), response.getMaxRow()}));
                    }
                }
                catch (Exception e)
                {
                    logger.logException(Logger.LogLevel.ERROR, "Failed to parse log upload response", e);
                    // An exception while reading the response also ends the session.
                    dispatchAtFront(obtainMessage(MSG_END_SESSION));
                }
            }
        };
    }

    private ResultCallback<LiveLogPairingThread.PairingResult> createPairingCallback()
    {
        return new ResultCallback<LiveLogPairingThread.PairingResult>()
        {
            @Override
            public void onResult(LiveLogPairingThread.PairingResult response)
            {
                try
                {
                    // A successful result clears the failure count; a pairing response binds at
                    // once with its token, a retry request binds again after 2 s, and a final
                    // result starts live logging if its expiry is still in the future, else ends
                    // the session.
                    if (response.isSuccessful())
                    {
                        failureCount = 0;
                        if (response.isPairingResponse())
                        {
                            dispatch(obtainMessage(MSG_BIND, response.getToken()));
                        }
                        else if (response.shouldRetry())
                        {
                            dispatchDelayed(obtainMessage(MSG_BIND, response.getToken()), TimeUnit.SECONDS.toMillis(2));
                        }
                        else
                        {
                            if (response.getExpirationTime() > environment.getCurrentTimeMillis())
                            {
                                dispatch(obtainMessage(MSG_LIVE_LOGGING, new Object[]{response.getExpirationTime(), response.getToken()}));
                            }
                            else
                            {
                                dispatch(obtainMessage(MSG_END_SESSION));
                            }
                        }
                    }
                    else if (response.shouldRetry())
                    {
                        // Post-increment: previousFailures is the count before this failure, so
                        // counts 0, 1 and 2 retry, and the fourth consecutive failure gives up and
                        // resets the count.
                        final int previousFailures = failureCount++;
                        if (previousFailures < 3)
                        {
                            final int startEvent = response.isPairingResponse() ? MSG_PAIR : MSG_BIND;
                            // The delay is retryCount × 10000 ms, e.g. 2 gives 20 s and 0 retries
                            // at once; the same step, pairing or binding, is replayed with the
                            // response token.
                            dispatchDelayed(obtainMessage(startEvent, response.getToken()), retryCount * 10000L);
                        }
                        else
                        {
                            // Giving up dispatches nothing, so the session is neither retried nor
                            // ended here.
                            failureCount = 0;
                        }
                    }
                    else
                    {
                        failureCount = 0;
                        // A failure that should not be retried ends the session.
                        dispatch(obtainMessage(MSG_END_SESSION));
                    }
                }
                catch (Exception e)
                {
                    // Exceptions are only logged; no message is dispatched.
                    logger.logException(Logger.LogLevel.ERROR, "Failed to interpret live logging pairing response", e);
                }
            }
        };
    }

    @Override
    protected UploadThread createUploadThread()
    {
        // The batch is read now, so rows stored after this point wait for the next batch.
        final Pair<Integer, String> body = buildRequestBody();
        // A max row of 0 or -1 (empty table, no row fitting, or an error) means no thread is
        // created and the upload state is reset.
        if (body.first > 0)
        {
            return new LogUploadTask(environment, sessionId, body, LiveLoggingHandler.this, logger, createUploadCallback());
        }
        else
        {
            uploading = false;
            resetUploadState();
        }
        return null;
    }

    void queueLogMessage(String message)
    {
        // The string is parsed as JSON only later, when MSG_QUEUE_LOG_MESSAGE is handled.
        dispatch(obtainMessage(MSG_QUEUE_LOG_MESSAGE, message));
    }

    void queueState(Map<String, Object> stateData)
    {
        dispatch(obtainMessage(MSG_QUEUE_STATE, stateData));
    }

    void requestPairing(@NonNull String token)
    {
        // The token becomes MSG_PAIR's obj and is set as the pairing source before pairing starts.
        dispatch(obtainMessage(MSG_PAIR, token));
    }

    /**
     * Start live logging when the manifest returns valid live logging keys, otherwise shut it down
     */
    @Override
    public void onManifestDelivered(Map<String, Object> currentConfiguration, Map<String, Object> cachedConfiguration, boolean firstRun)
    {
        // Only the cached configuration is read; live logging needs the configuration flag on and
        // both keys present, otherwise the session ends.
        if (LocalyticsConfiguration.getInstance().isLiveLoggingEnabled() &&
            cachedConfiguration != null &&
            cachedConfiguration.containsKey("live_logging_duration_millis") &&
            cachedConfiguration.containsKey("live_logging_session_id"))
        {
            final String sessionToken = BundleValues.getString(cachedConfiguration, "live_logging_session_id");
            final long expiration = BundleValues.getLong(cachedConfiguration, "live_logging_duration_millis");
            // A non-positive duration or an empty session id counts as invalid and also ends the
            // session.
            if (expiration <= 0 || TextUtils.isEmpty(sessionToken))
            {
                logger.log(Logger.LogLevel.INFO, "Manifest delivery returned with invalid live logging keys, shutting down service");
                dispatchAtFront(obtainMessage(LiveLoggingHandler.MSG_END_SESSION));
            }
            else
            {
                // The manifest gives a duration, turned here into an absolute expiry, e.g. 600000
                // ms means the session ends ten minutes from now.
                final long endDate = environment.getCurrentTimeMillis() + expiration;
                // The Logger's static flags are switched on here, before the MSG_LIVE_LOGGING
                // message is handled.
                Logger.liveLoggingEnabled = true;
                Logger.liveLoggingStarted = true;

                logger.log(Logger.LogLevel.INFO, "Manifest delivery returned with valid live logging keys, beginning uploads");
                dispatch(obtainMessage(LiveLoggingHandler.MSG_LIVE_LOGGING, new Object[]{endDate, sessionToken}));
            }
        }
        else
        {
            logger.log(Logger.LogLevel.INFO, "Manifest delivery returned with no live logging keys, shutting down service");
            dispatchAtFront(obtainMessage(LiveLoggingHandler.MSG_END_SESSION));
        }
    }

    private void populateState(@NonNull Map<String, Object> attributes)
    {
        try
        {
            final Context context = environment.getContext();

            // Each key is merged only when present, so earlier values survive partial updates such
            // as a location-only map.
            if (attributes.containsKey(STATE_IDENTIFIERS))
            {
                stateObject.put(STATE_IDENTIFIERS, new JSONObject((Map<String, String>) attributes.get(STATE_IDENTIFIERS)));
            }
            if (attributes.containsKey(STATE_CUSTOM_DIMENSIONS))
            {
                // Dimension indexes become string keys, e.g. 0 maps to "0", since JSON object
                // names are strings.
                Map<Integer, Object> dimensions = (Map<Integer, Object>) attributes.get(STATE_CUSTOM_DIMENSIONS);
                final JSONObject dimensionsJson = new JSONObject();
                for (Map.Entry<Integer, Object> dimension : dimensions.entrySet())
                {
                    dimensionsJson.put(dimension.getKey().toString(), dimension.getValue());
                }
                stateObject.put(STATE_CUSTOM_DIMENSIONS, dimensionsJson);
            }

            // Transfer entries optimistically if present as the keys are known to exist in the state object when populated.
            if (attributes.containsKey(STATE_CUSTOMER_ID))
            {
                stateObject.put(STATE_CUSTOMER_ID, attributes.get(STATE_CUSTOMER_ID));
            }
            if (attributes.containsKey(STATE_PUSH_TOKEN))
            {
                stateObject.put(STATE_PUSH_TOKEN, attributes.get(STATE_PUSH_TOKEN));
            }
            if (attributes.containsKey(STATE_NOTIFICATIONS_DISABLED))
            {
                stateObject.put(STATE_NOTIFICATIONS_DISABLED, attributes.get(STATE_NOTIFICATIONS_DISABLED));
            }
            if (attributes.containsKey(STATE_LATITUDE))
            {
                stateObject.put(STATE_LATITUDE, attributes.get(STATE_LATITUDE));
            }
            if (attributes.containsKey(STATE_LONGITUDE))
            {
                stateObject.put(STATE_LONGITUDE, attributes.get(STATE_LONGITUDE));
            }
            if (attributes.containsKey(STATE_INAPP_CAMPAIGNS))
            {
                // A value that is not a List throws here and stops the merge at this key; keys
                // merged before it stay in stateObject.
                List<String> campaigns = (List<String>) attributes.get(STATE_INAPP_CAMPAIGNS);
                stateObject.put(STATE_INAPP_CAMPAIGNS, new JSONArray(campaigns));
            }
            if (attributes.containsKey(STATE_INBOX_CAMPAIGNS))
            {
                List<String> campaigns = (List<String>) attributes.get(STATE_INBOX_CAMPAIGNS);
                stateObject.put(STATE_INBOX_CAMPAIGNS, new JSONArray(campaigns));
            }
            if (attributes.containsKey(STATE_PLACES_CAMPAIGNS))
            {
                List<String> campaigns = (List<String>) attributes.get(STATE_PLACES_CAMPAIGNS);
                stateObject.put(STATE_PLACES_CAMPAIGNS, new JSONArray(campaigns));
            }
            if (attributes.containsKey(STATE_PLACES_GEOFENCES))
            {
                stateObject.put(STATE_PLACES_GEOFENCES, attributes.get(STATE_PLACES_GEOFENCES));
            }


            // Permission flags are read again on every call whatever the input map holds, and a
            // state log follows, so even an empty map produces a new state record.
            final NotificationManagerCompat compat = NotificationManagerCompat.from(context);
            final boolean pushRationale = compat.areNotificationsEnabled();
            stateObject.put(STATE_PUSH_PERMISSION_RATIONALE, pushRationale);
            final boolean locationRationale = DeviceUtils3.hasLocationPermission(context);
            stateObject.put(STATE_LOCATION_PERMISSION_RATIONALE, locationRationale);
            logStateObject();
        }
        catch (Exception e)
        {
            // Any failure, such as a value of the wrong type, is logged and no state log is
            // written for this call.
            logger.logException(Logger.LogLevel.ERROR, "Failed to populate state object", e);
        }
    }
}
