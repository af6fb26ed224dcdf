/*
 * Processes push payloads, tags notification opens, and sends test-device and test-push reports.
 * handlePushReceived is the main entry. It runs the control commands carried in the bundle, parses
 * a campaign, passes the campaign through the router and handleInbox, and calls handleNotification
 * only for content that is not inbox-only. handleOpenedIntent records the open from the tap
 * intent. It marks the intent so a later pass skips tagging, then shows the campaign. Network
 * reports go through postAsync, which hands a PostTask a BodyProvider callback instead of a
 * finished body. All methods share the environment, campaignStore and logger inherited from
 * RichPushHandler.
 */
package com.localytics.androidx;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* package */ @Instrumented
class PushHandler extends RichPushHandler {
    /**
     * buildTestDeviceBody reads these entries by position (0, 2, 3, 4, 5), so reordering them
     * changes which manifest check is reported under which JSON key.
     */
    static final String[] pushServiceClassNames = new String[] {
        "com.localytics.androidx.PushTrackingActivity",
        "com.google.android.gms.iid.InstanceIDListenerService",
        "com.localytics.androidx.FirebaseTokenService",
        "com.google.firebase.iid.FirebaseInstanceIdService",
        "com.localytics.androidx.FirebaseService",
        "com.google.firebase.messaging.FirebaseMessagingService"
    };

    /**
     * Supplies a POST body on request. Both implementations here return null when the JSON cannot
     * be built.
     */
    interface BodyProvider {
        String getBody();
    }

    /**
     * Parses "ll_expiration_date" as a day with no time of day, using the default locale and time
     * zone. A value resolves to local midnight of that day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /* package */ PushHandler(LocalyticsDelegate environment, CampaignStore customerStore, LiveLogReporter logger) {
        super(environment, customerStore, logger);
    }

    /**
     * Returns null rather than throwing, so callers treat a malformed payload as having no
     * campaign. handlePushReceived has already run the bundle commands before this is called.
     */
    private PushCampaign parseCampaign(@NonNull Bundle pushExtras) {
        try {
            return PushCampaign.fromBundle(pushExtras);
        } catch (JSONException e) {
            logger.log(Logger.LogLevel.WARN, "Failed to parse push campaign from payload, ignoring message", e);
            return null;
        }
    }

    /**
     * Receipts are reported to the test push endpoint without a toast; opens use a toast.
     */
    private void trackReceived(String pipId) {
        sendTestPushEvent(pipId, "received", "Localytics Push Received event was tagged.", false);
    }

    /**
     * Builds the column map for an inbox row. Checks run in a fixed order: campaign id,
     * displayable content, then expiration. Each failure logs a dropped message and returns before
     * any insert.
     */
    private void saveToInbox(@NonNull PushCampaign campaign) {
        final Map<String, Object> values = new HashMap<>();
        final String listingTitle = (String) campaign.getPayload().get("ll_inbox_title");
        final String summary = (String) campaign.getPayload().get("ll_inbox_summary");
        final String payloadTitle = (String) campaign.getPayload().get("ll_title");
        final String message = campaign.getMessage();
        final String expirationString = (String) campaign.getPayload().get("ll_expiration_date");
        final String startTimeString = (String) campaign.getPayload().get("ll_start_time");
        final String sortOrderString = (String) campaign.getPayload().get("ll_sort_order");
        final String deepLinkUrl = (String) campaign.getPayload().get("ll_deep_link_url");

        // A zero or negative id rejects the message before any other field is checked.
        if(campaign.getCampaignId() <= 0) {
            logger.logPushToInboxMessageDropped(campaign.getCampaignId(), expirationString, deepLinkUrl, "Campaign ID must be set");
            return;
        }

        // The title comes from ll_inbox_title, falling back to ll_title. With neither present, the
        // message is kept only if a summary or message body exists, and listing_title_nullable is
        // then left out of the map.
        if (!TextUtils.isEmpty(listingTitle)) {
            values.put("listing_title_nullable", listingTitle);
        } else if (!TextUtils.isEmpty(payloadTitle)) {
            values.put("listing_title_nullable", payloadTitle);
        } else if (TextUtils.isEmpty(summary) && TextUtils.isEmpty(message)) {
            logger.logPushToInboxMessageDropped(campaign.getCampaignId(), expirationString, deepLinkUrl, "The push had no displayable content");
            logger.log(Logger.LogLevel.WARN, "Push to inbox campaign has no message or listing");
            return;
        }

        // The summary falls back to the campaign message. If a title was found, that message may
        // itself be empty.
        if (!TextUtils.isEmpty(summary)) {
            values.put("listing_summary", summary);
        } else {
            values.put("listing_summary", message);
        }

        if (TextUtils.isEmpty(expirationString)) {
            logger.logPushToInboxMessageDropped(campaign.getCampaignId(), expirationString, deepLinkUrl, "The expiration date must be set");
            logger.log(Logger.LogLevel.WARN, "Push to inbox campaign has no expiration date");
            return;
        }

        try {
            // Stored as epoch seconds; integer division drops the milliseconds. DateFormat.parse
            // stops after the date it recognises, so trailing text is ignored, while text with no
            // leading date throws and drops the message.
            values.put("expiration", dateFormat.parse(expirationString).getTime() / 1000);
        } catch (ParseException e) {
            logger.logPushToInboxMessageDropped(campaign.getCampaignId(), expirationString, deepLinkUrl, "Unable to parse expiration date");
            logger.log(Logger.LogLevel.ERROR, "Unable to parse push to inbox campaign expiration date", e);
            return;
        }

        // The current time in seconds is the default for both start_time and sort_order. Missing
        // or non-numeric values fall back to it instead of dropping the message.
        long now = environment.getCurrentTimeMillis() / 1000;
        if (!TextUtils.isEmpty(startTimeString)) {
            try {
                values.put("start_time", Long.parseLong(startTimeString));
            } catch (NumberFormatException e) {
                logger.log(Logger.LogLevel.ERROR, "Unable to parse push to inbox campaign start time", e);
                values.put("start_time", now);
            }
        } else {
            values.put("start_time", now);
        }

        // Without an explicit sort order, a message received later gets a larger value than
        // earlier ones.
        if (!TextUtils.isEmpty(sortOrderString)) {
            try {
                values.put("sort_order", Long.parseLong(sortOrderString));
            } catch (NumberFormatException e) {
                logger.log(Logger.LogLevel.ERROR, "Unable to parse push to inbox campaign sort order", e);
                values.put("sort_order", now);
            }
        } else {
            values.put("sort_order", now);
        }

        if (!TextUtils.isEmpty(deepLinkUrl)) {
            values.put("deep_link_url", deepLinkUrl);
        }

        values.put("campaign_id", campaign.getCampaignId());
        values.put("ab_test", campaign.getAbTest());
        // insert returns -1 on failure. In that case no saved log is written, and nothing else is
        // reported.
        if (campaignStore.inbox.insert(values, campaign.getPayload()) != -1) {
            logger.logPushToInboxMessageSaved(campaign.getCampaignId(), expirationString, startTimeString, deepLinkUrl);
        }
    }

    /**
     * Each command is keyed independently, and several can arrive in one payload. They run in
     * source order: logging switch, opt-out, session close, upload, in-app. The first two use the
     * boolean value; the middle two act on the key's presence alone.
     */
    private void handleBundleCommands(@NonNull Bundle pushExtras) {
        if (pushExtras.containsKey("ll_remote_logging_switch")) {
            final boolean remoteLoggingEnabled = BundleValues.getBoolean(pushExtras, "ll_remote_logging_switch");
            Localytics.setRemoteLoggingEnabled(remoteLoggingEnabled);
        }

        if (pushExtras.containsKey("ll_privacy_delete")) {
            final boolean optout = BundleValues.getBoolean(pushExtras, "ll_privacy_delete");
            logger.log(Logger.LogLevel.INFO, "Received privacy opt out value from push message. Opt Out: " + optout);
            environment.setOptedOut(optout);
        }

        if (pushExtras.containsKey("ll_refresh_marketing_delivery")) {
            environment.closeSession();
        }

        if (pushExtras.containsKey("ll_refresh_manifest_delivery")) {
            environment.upload();
        }

        // Both keys are required. The early return on a failed parse only skips the in-app step,
        // because it is the last command.
        if (pushExtras.containsKey("ll_in_app") && pushExtras.containsKey("ll_in_app_type")) {
            try {
                JSONObject inAppJson = new JSONObject(pushExtras.getString("ll_in_app"));
                String type = BundleValues.getString(pushExtras, "ll_in_app_type");
                InAppCampaign inAppCampaign = InAppCampaign.createWithDefaults(inAppJson, environment, logger);
                if (inAppCampaign == null) {
                    logger.log(Logger.LogLevel.WARN, "Failed to parse In-App from push.");
                    return;
                }

                // "now" displays at once only when push is enabled. "now" with push disabled, or
                // "qualified", queues the campaign instead; any other type is ignored.
                if (environment.isPushEnabled() && "now".equals(type)) {
                    campaignStore.displayInApp(inAppCampaign);
                } else if ("now".equals(type) || "qualified".equals(type)) {
                    campaignStore.queueInApp(inAppCampaign);
                }
            } catch (JSONException e) {
                logger.log(Logger.LogLevel.ERROR, "Failed to parse In-App as json from push payload", e);
            }
        }
    }

    /**
     * Returns whether the campaign matches the "sdk" source. This flag is computed up front and
     * does not depend on whether the inbox save or delete succeeds.
     */
    private boolean handleInbox(@NonNull PushCampaign campaign)
    {
        boolean testCampaign = campaign.matchesSource(environment, "sdk");
        try
        {
            final Object inboxCampaign = campaign.getPayload().get("ll_inbox");
            // Saving needs an ll_inbox key and a campaign that is not inbox-only. Any exception
            // thrown inside saveToInbox, including a failed String cast, is caught by the handlers
            // below.
            if(inboxCampaign != null && ! campaign.isInboxOnly())
            {
                logger.logPushToInboxMessageReceived();
                saveToInbox(campaign);
            }

            // The value is a JSON array string of campaign ids. An empty string or an empty array
            // deletes nothing.
            final String deleteInboxCampaigns = (String) campaign.getPayload().get("ll_delete_inbox_campaigns");
            if(! TextUtils.isEmpty(deleteInboxCampaigns))
            {
                final JSONArray ids = new JSONArray(deleteInboxCampaigns);
                if(ids.length() > 0)
                {
                    logger.logPushToInboxDeleted(ids);
                    campaignStore.inbox.delete(ids);
                }
            }
        }
        catch (JSONException e)
        {
            logger.log(Logger.LogLevel.ERROR, "Failed to parse inbox campaign ids for deletion", e);
        }
        catch (Exception e)
        {
            logger.log(Logger.LogLevel.ERROR, "Failed to handle Push To Inbox keys", e);
        }

        // The receipt is reported even when inbox handling threw, because this step runs after the
        // try block.
        final String pipId = campaign.getPipId();
        if(!TextUtils.isEmpty(pipId))
        {
            trackReceived(pipId);
        }

        return testCampaign;
    }

    private void trackOpened(String pipId) {
        sendTestPushEvent(pipId, "opened", "Localytics Push Opened event was tagged.", true);
    }

    /**
     * Posts {"pip_id": ..., "event": ...} to the configured push-events host. A null body from the
     * provider is handed to the task unchanged.
     */
    private void sendTestPushEvent(final String pipId, final String event, String toastText, boolean displayToast) {
        String baseUrl = LocalyticsConfiguration.getInstance().getPushEventsHost();

        postAsync(String.format("https://%s/test_push_events", baseUrl), displayToast, toastText, new BodyProvider() {
            @Override
            public String getBody() {
                try {
                    final JSONObject body = new JSONObject();
                    body.put("pip_id", pipId);
                    body.put("event", event);
                    return JSONObjectInstrumentation.toString(body);
                } catch (JSONException e) {
                    logger.log(Logger.LogLevel.ERROR, "Failed to create test push event POST body", e);
                }

                return null;
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void postAsync(String url, boolean displayToast, String toastText, @NonNull BodyProvider bodyProvider) {
        // The task holds this handler and the provider. Execution goes through the instrumentation
        // wrapper with no task arguments.
        PostTask postTask = new PostTask(this, bodyProvider, url, toastText, displayToast);
        AsyncTaskInstrumentation.execute(postTask, new Void[0]);
    }

    /* package */ boolean handlePushReceived(@NonNull Bundle pushExtras)
    {
        // Commands run before parsing and before the opt-out check, so they apply even when the
        // campaign fails to parse or push is disabled.
        handleBundleCommands(pushExtras);
        PushCampaign campaign = parseCampaign(pushExtras);

        if(environment.isOptedOut())
        {
            // campaign can be null here when parsing failed; it is passed to the suppression log
            // as is.
            logger.logNotificationSuppressed(campaign, "Notifications have been disabled on the client");
            logger.log(Logger.LogLevel.WARN, "Got push notification while push is disabled.");
        }
        else if(null != campaign)
        {
            // The router can veto the push; a veto is logged as a suppression.
            if(CampaignRouter.getInstance().shouldHandlePush(campaign))
            {
                // The test-source flag returned by handleInbox is not used on this path.
                handleInbox(campaign);

                // This is the only branch that returns true, so the result means a notification
                // was handed to handleNotification.
                if(campaign.hasContent() && ! campaign.isInboxOnly())
                {
                    handleNotification(campaign, pushExtras);
                    return true;
                }
                else if(campaign.isInboxOnly())
                {
                    logger.logControlGroupCampaign(campaign);
                }
                else if(!campaign.hasContent())
                {
                    logger.logNotificationSuppressed(campaign, "Notification has no content.");
                }
            }
            else
            {
                logger.logNotificationSuppressed(campaign, "Rejected by listener");
            }
        }

        return false;
    }

    /* package */ boolean handleInboxPayload(@NonNull Bundle pushExtras) {
        // Returns false for an unparseable payload; otherwise returns handleInbox's test-source
        // flag.
        PushCampaign campaign = parseCampaign(pushExtras);
        return campaign != null && handleInbox(campaign);
    }

    /**
     * Builds the pairing body in three sections: request_info, device_info and integration_info.
     * installationId.get() blocks until the id resolves. Any exception is logged and yields null.
     */
    String buildTestDeviceBody(@NonNull Uri uri, LocalyticsDelegate environment, Future<String> installationId, Context context) {
        try {
            JSONObject testDeviceJson = new JSONObject();
            //Request info
            JSONObject requestInfo = new JSONObject();
            // Copies each query parameter. For a repeated name, getQueryParameter returns only the
            // first value.
            for (String name : uri.getQueryParameterNames()) {
                requestInfo.put(name, uri.getQueryParameter(name));
            }
            testDeviceJson.put("request_info", requestInfo);

            //Device info
            JSONObject deviceInfoJson = new JSONObject();

            final String token = environment.getPushToken();
            LocalyticsConfiguration appConfiguration = LocalyticsConfiguration.getInstance();
            deviceInfoJson.put("app_id", appConfiguration.getAppKey());
            deviceInfoJson.put("customer_id", environment.getUserId());
            deviceInfoJson.put("install_id", installationId.get());
            deviceInfoJson.put("manufacturer", DeviceUtils.getManufacturer());
            deviceInfoJson.put("os_version", Build.VERSION.RELEASE);
            deviceInfoJson.put("model", Build.MODEL);
            deviceInfoJson.put("library_version", SdkConstants.sdkVersion);
            deviceInfoJson.put("app_version", DeviceUtils.getAppVersion(context));
            deviceInfoJson.put("rpv_version", 2);
            deviceInfoJson.put("push_token", token);
            // Reported true only when the user has not opted out and a non-empty push token
            // exists.
            deviceInfoJson.put("notifications_enabled", !environment.isOptedOut() && !TextUtils.isEmpty(token));
            deviceInfoJson.put("device_platform", "Android");
            deviceInfoJson.put("package_name", context.getPackageName());
            deviceInfoJson.put("is_opted_out", environment.isOptedOut());
            String channelId = appConfiguration.getDefaultChannelId();
            deviceInfoJson.put("default_localytics_channel_id", channelId);
            // When the manager or the channel is missing, the defaults report high importance and
            // enabled. A found channel counts as enabled unless its importance is IMPORTANCE_NONE.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            boolean channelEnabled = true;
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if(null != manager) {
                NotificationChannel channel = manager.getNotificationChannel(channelId);
                if(channel != null) {
                    importance = channel.getImportance();
                    channelEnabled = importance != NotificationManager.IMPORTANCE_NONE;
                }
            }
            else {
                logger.log(Logger.LogLevel.WARN, "Failed to retrieve NotificationManager from Context.");
            }
            deviceInfoJson.put("default_localytics_channel_enabled", channelEnabled);
            deviceInfoJson.put("default_localytics_channel_priority", importance);

            testDeviceJson.put("device_info", deviceInfoJson);


            //Integration info
            JSONObject integrationInfo = new JSONObject();
            JSONObject manifestInfo = new JSONObject();
            boolean hasFcmInXml = appConfiguration.hasFcmInLocalyticsXml();
            manifestInfo.put("has_fcm_in_localytics_xml", hasFcmInXml);
            manifestInfo.put("has_push_tracking_activity_in_localytics_xml", appConfiguration.hasPushTrackingActivityInLocalyticsXml());

            JSONObject manualIntegration = new JSONObject();
            // Manual manifest checks run only when the XML config lacks FCM; otherwise
            // manual_integration is sent as an empty object.
            if(!hasFcmInXml) {
                manualIntegration.put("has_push_tracking_activity", PackageInspector.hasActivity(context, pushServiceClassNames[0], logger));

                JSONObject fcmJson = new JSONObject();
                fcmJson.put("has_localytics_firebase_token_service", PackageInspector.hasService(context, pushServiceClassNames[2], logger));
                fcmJson.put("has_localytics_firebase_token_service_extended", PackageInspector.hasServiceSubclass(context, pushServiceClassNames[2], logger));
                fcmJson.put("has_firebase_token_service", PackageInspector.hasService(context, pushServiceClassNames[3], logger));
                fcmJson.put("has_firebase_token_service_extended", PackageInspector.hasServiceSubclass(context, pushServiceClassNames[3], logger));
                fcmJson.put("has_localytics_firebase_messaging_service", PackageInspector.hasService(context, pushServiceClassNames[4], logger));
                fcmJson.put("has_localytics_firebase_messaging_service_extended", PackageInspector.hasServiceSubclass(context, pushServiceClassNames[4], logger));
                fcmJson.put("has_firebase_messaging_service", PackageInspector.hasService(context, pushServiceClassNames[5], logger));
                fcmJson.put("has_firebase_messaging_service_extended", PackageInspector.hasServiceSubclass(context, pushServiceClassNames[5], logger));

                manualIntegration.put("fcm", fcmJson);

                // Derived from the app package, e.g. package "com.example.app" gives
                // "com.example.app.permission.C2D_MESSAGE".
                String c2dmPermission = String.format("%s.permission.C2D_MESSAGE", context.getPackageName());
                manualIntegration.put("has_permission_c2d_message", PackageInspector.hasPermission(context, c2dmPermission, logger));
                manualIntegration.put("has_uses_permission_c2d_message", PackageInspector.requestsPermission(context, c2dmPermission, logger));
                manualIntegration.put("has_uses_permission_receive", PackageInspector.requestsPermission(context, "com.google.android.c2dm.permission.RECEIVE", logger));
            }
            manifestInfo.put("manual_integration", manualIntegration);
            integrationInfo.put("manifest_info", manifestInfo);

            JSONObject dependencyInfo = new JSONObject();
            // Dependencies are detected by whether the named class can be found at runtime.
            dependencyInfo.put("has_gcm", ActionHandler.hasClass("com.google.android.gms.gcm.GcmReceiver"));
            dependencyInfo.put("has_fcm", ActionHandler.hasClass("com.google.firebase.messaging.FirebaseMessagingService"));
            integrationInfo.put("dependency_info", dependencyInfo);

            testDeviceJson.put("integration_info", integrationInfo);

            return JSONObjectInstrumentation.toString(testDeviceJson);
        }
        catch (Exception e) {
            logger.log(Logger.LogLevel.ERROR, "Failed to create device info POST body", e);
        }

        return null;
    }

    /* package */ void pairTestDevice(@NonNull final Uri uri) {
        // The context and the installation id future are captured now. The body itself is built by
        // buildTestDeviceBody only when the provider is asked for it.
        final Context context = environment.getContext();
        final Future<String> installationId = environment.getInstallationIdFuture();
        String baseUrl = LocalyticsConfiguration.getInstance().getTestDevicesHost();

        postAsync(String.format("https://%s/test_devices", baseUrl), true, "You have successfully paired your device with the Dashboard.", new BodyProvider() {
            @Override
            public String getBody() {
                return buildTestDeviceBody(uri, environment, installationId, context);
            }
        });
    }

    /* package */ void handleOpenedIntent(@NonNull Intent intent) {
        // All failures are caught and logged. An intent without extras makes getExtras return
        // null, and the resulting exception is logged the same way.
        try {
            Bundle pushExtras = intent.getExtras();

            final String llPayload = pushExtras.getString("ll");
            // The safeguard flag is set after the first pass so the same intent is not tagged
            // twice. A missing key reads as false.
            boolean hasBeenTagged = pushExtras.getBoolean("ll_tagging_safegaurd");

            if(llPayload != null && ! hasBeenTagged) {
                final PushCampaign campaign = PushCampaign.fromBundle(pushExtras);
                String actionIdentifier = pushExtras.getString("ll_action_identifier");

                logger.logNotificationOpened(campaign, actionIdentifier);

                campaign.recordAction(environment, actionIdentifier, logger);

                // Only action-button taps cancel the notification, using the campaign id narrowed
                // to int as the notification id.
                if(actionIdentifier != null) {
                    final NotificationManager notificationManager = (NotificationManager) environment.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Close the notification after the click action is performed.
                    notificationManager.cancel((int) campaign.getCampaignId());
                }


                // Mark the intent so the open isn't tagged twice.
                intent.putExtra("ll_tagging_safegaurd", true);

                // showCampaign receives the intent with the safeguard flag already set.
                showCampaign(intent, campaign);

                final String pipId = campaign.getPipId();
                if(!TextUtils.isEmpty(pipId)) {
                    trackOpened(pipId);
                }
            }
        } catch (Exception e) {
            logger.log(Logger.LogLevel.ERROR, "Failed to extract Localytics Push campaign information from intent", e);
        }
    }

    @SuppressLint("StaticFieldLeak")
    void handleTestMode(List<String> segments) {
        try {
            // Segments 2 and 3 hold the campaign id and the emails. A shorter list throws
            // IndexOutOfBoundsException, which is caught and logged below.
            final String campaignId = segments.get(2);
            final String emails = segments.get(3);
            final Future<String> installationId = environment.getInstallationIdFuture();
            final Context context = environment.getContext();

            // The task starts only when both values are non-empty; otherwise nothing happens and
            // nothing is logged.
            if(!TextUtils.isEmpty(campaignId) && !TextUtils.isEmpty(emails)) {
                TestModeTask task = new TestModeTask(this, context, campaignId, emails, installationId);
                AsyncTaskInstrumentation.execute(task, new Void[0]);
            }
        } catch(Exception e) {
            logger.log(Logger.LogLevel.ERROR, "Exception while handling test mode", e);
        }
    }
}
