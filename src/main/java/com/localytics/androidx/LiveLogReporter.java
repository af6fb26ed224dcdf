/*
 * Turns campaign and messaging events into structured live-log entries, covering inbox,
 * notifications, push-to-inbox, places, push, in-app and web view campaigns. Every public-facing
 * method builds a main JSONObject with a short "type" tag and a readable "text", usually adds a
 * nested "metadata" object, serializes it through JSONObjectInstrumentation.toString and passes
 * the string to the inherited sendLiveLog. A JSONException raised while building an entry is
 * caught and written through the inherited log at ERROR level, so it never reaches the caller. The
 * private helpers campaignTypeTag, campaignTypeName and campaignDisplayName derive the tag,
 * readable type and name from the campaign's runtime class, keeping "type" and "text" consistent.
 * One shared instance is created lazily by getInstance, and logCampaignsReceived also records
 * profile attributes.
 */
package com.localytics.androidx;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state beyond what Logger provides; all output goes through the inherited sendLiveLog
 * and log.
 */
@Instrumented
class LiveLogReporter extends Logger
{
    /**
     * Shared instance, null until the first getInstance call and then reused for every later call.
     */
    private static LiveLogReporter instance;

    /*package*/ LiveLogReporter(final LocalyticsDelegate localyticsDelegate)
    {
        // The delegate and the true flag go straight to Logger; this class adds no fields of its
        // own.
        super(localyticsDelegate, true);
    }

    /**
     * Maps each notification action to its identifier, keeping the order of getActions; a campaign
     * with no actions gives an empty list, which logNotificationDisplayed writes as an empty JSON
     * array.
     */
    @NonNull
    private List<String> notificationActionNames(final NotificationCampaign notificationCampaign)
    {
        final List<NotificationAction> notificationActions = notificationCampaign.getActions();
        final List<String> actionNames = new ArrayList<>();
        for (final NotificationAction action : notificationActions)
        {
            actionNames.add(action.getIdentifier());
        }

        return actionNames;
    }

    /*package*/
    static LiveLogReporter getInstance(final LocalyticsDelegate localyticsDelegate)
    {
        // Only the first call's delegate is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null)
        {
            instance = new LiveLogReporter(localyticsDelegate);
        }
        return instance;
    }

    /**
     * Readable campaign type for the "text" field. The checks run in this order and the first
     * match wins; null and any unmatched class both give "Unknown".
     */
    private String campaignTypeName(final Campaign campaign)
    {
        if (campaign == null)
        {
            return "Unknown";
        }
        else if (campaign instanceof InAppCampaign)
        {
            return "In App";
        }
        else if (campaign instanceof InboxCampaign)
        {
            // An inbox campaign that arrived by push-to-inbox is labelled "Push To Inbox" rather
            // than "Inbox", matching the "pti" tag from campaignTypeTag.
            return (((InboxCampaign) campaign).isPushToInbox() ? "Push To Inbox" : "Inbox");
        }
        else if (campaign instanceof PlacesCampaign)
        {
            return "Places";
        }
        else if (campaign instanceof PushCampaign)
        {
            return "Push";
        }
        else
        {
            return "Unknown";
        }
    }

    /**
     * Builds the readable text for logInAppTriggered. Only "event" and "trigger" mention the
     * attribute; any other type is treated as a previewer or test trigger.
     */
    private String triggerMessage(final String triggerAttribute, @NonNull final String triggerType)
    {
        String triggerMessage;

        if ("event".equals(triggerType) || "trigger".equals(triggerType))
        {
            triggerMessage = String.format("In App campaign triggered for event '%s'", triggerAttribute);
        }
        else
        {
            // Only "live_preview" gives "live previewer"; every other value, including
            // unrecognized ones, falls to "test mode". Example: "live_preview" yields "In App
            // campaign triggered in live previewer".
            final String triggerMessageTriggerType = ("live_preview".equals(triggerType) ? "live previewer" : "test mode");
            triggerMessage = String.format("In App campaign triggered in %s", triggerMessageTriggerType);
        }

        return triggerMessage;
    }

    /**
     * Never returns null: a null campaign gives "unknown", a named one its quoted name, and a
     * nameless one its id.
     */
    @NonNull
    private String campaignDisplayName(final Campaign campaign)
    {
        String campaignName;

        if (campaign == null)
        {
            campaignName = "unknown";
        }
        else
        {
            final String name = campaign.getName();
            campaignName = String.format("'%s'", name);
            // An empty or null name replaces the quoted form computed above. Example: name "Sale"
            // gives "'Sale'", while name "" with id 42 gives "with id 42".
            campaignName = TextUtils.isEmpty(name) ? "with id " + campaign.getCampaignId() : campaignName;
        }

        return campaignName;
    }

    /**
     * Short tag for the "type" field. A null campaign fails every instanceof test and so ends up
     * as "raw" rather than getting its own branch.
     */
    private String campaignTypeTag(final Campaign campaign)
    {
        if (campaign instanceof InAppCampaign)
        {
            return "in-app";
        }
        else if (campaign instanceof InboxCampaign)
        {
            return (((InboxCampaign) campaign).isPushToInbox() ? "pti" : "inbox");
        }
        else if (campaign instanceof PlacesCampaign)
        {
            return "places";
        }
        else if (campaign instanceof PushCampaign)
        {
            return "push";
        }
        else
        {
            return "raw";
        }
    }

    /***
     *
     * Inbox
     *
     ***/

    void logInboxCampaignDeleted(final InboxCampaign inboxCampaign)
    {
        // Each entry is built the same way: main object, then metadata, then metadata is attached
        // and the whole object is serialized and sent. If a put fails, nothing is sent for that
        // event.
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "inbox");
            // String.format prints a null campaign name as "null" rather than failing.
            mainJSON.put("text", String.format("Inbox campaign '%s' deleted", inboxCampaign.getName()));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", inboxCampaign.getCampaignId());
            // The "pti" flag lets the inbox-tagged entry still tell push-to-inbox campaigns apart
            // from plain ones.
            metadata.put("pti", inboxCampaign.isPushToInbox());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            // With the literal keys used here, org.json's put throws only for a non-finite number,
            // so this branch is reached rarely; the failure is logged locally instead of being
            // sent.
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logInboxCampaignRead(final InboxCampaign inboxCampaign, final boolean isRead)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "inbox");
            // The prefix is empty when isRead is true and "un" otherwise, so the text reads
            // "marked as read" or "marked as unread".
            mainJSON.put("text", String.format("Inbox campaign '%s' marked as %sread", inboxCampaign.getName(), (isRead ? "" : "un")));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", inboxCampaign.getCampaignId());
            metadata.put("pti", inboxCampaign.isPushToInbox());
            metadata.put("read", isRead);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logInboxCampaignsRetrieved(final String synchronous, final String filter)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "inbox");
            mainJSON.put("text", "Inbox campaigns retrieved by App");

            final JSONObject metadata = new JSONObject();
            // Both values are written as given; with org.json, putting a null value removes the
            // key, so a null synchronous or filter simply leaves that key out of the metadata.
            metadata.put("synchronous", synchronous);
            metadata.put("filter", filter);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logInboxDetailViewed(final InboxCampaign inboxCampaign)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "inbox");
            mainJSON.put("text", String.format("Inbox detail view displayed for campaign '%s'", inboxCampaign.getName()));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", inboxCampaign.getCampaignId());
            metadata.put("pti", inboxCampaign.isPushToInbox());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The campaign may be null here: the tag then becomes "raw", the type name "Unknown", and
     * campaign_id is left out.
     */
    void logWebViewNavigation(final WebViewCampaign campaign, final String deepLink)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(campaign));
            mainJSON.put("text", String.format("%s campaign navigated to '%s' within the campaign", campaignTypeName(campaign), deepLink));

            final JSONObject metadata = new JSONObject();
            if (campaign != null)
            {
                // Guarded because getCampaignId would dereference a null campaign, while the
                // helpers above already handle null.
                metadata.put("campaign_id", campaign.getCampaignId());
            }
            metadata.put("deeplink", deepLink);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /***
     *
     * Notification
     *
     ***/

    void logNotificationReceived(final NotificationCampaign notificationCampaign, final String source)
    {
        // Unlike the helpers, this method needs a non-null campaign, because getCampaignId is
        // called on it directly.
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(notificationCampaign));
            mainJSON.put("text", String.format("%s Message Received", campaignTypeName(notificationCampaign)));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", notificationCampaign.getCampaignId());
            metadata.put("source", source);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logNotificationSuppressed(final NotificationCampaign notificationCampaign, final String reason)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(notificationCampaign));
            // Example: a push campaign named "Sale" with reason "quiet hours" gives "Push campaign
            // 'Sale' suppressed; quiet hours".
            mainJSON.put("text", String.format("%s campaign %s suppressed; %s", campaignTypeName(notificationCampaign), campaignDisplayName(notificationCampaign), reason));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", notificationCampaign.getCampaignId());
            metadata.put("reason", reason);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /***
     *
     * PushToInbox
     *
     ***/
    void logPushToInboxDeleted(final JSONArray campaignIds)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "pti");
            // A null array gives just "Push To Inbox campaigns deleted"; a non-null one adds the
            // logout wording.
            mainJSON.put("text", String.format("Push To Inbox campaigns deleted%s", (campaignIds == null) ? "" : " due to the user logging out"));

            final JSONObject metadata = new JSONObject();
            // When campaignIds is null, put removes the key, so the metadata object is empty.
            metadata.put("campaign_id", campaignIds);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The campaign id arrives as a primitive long, so it is always present in the metadata, unlike
     * object-valued fields.
     */
    void logPushToInboxMessageDropped(final long campaignId, final String expiration, final String deepLink, final String reason)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "pti");
            // String concatenation prints a null reason as "null" in the text, while the metadata
            // put below drops the "reason" key.
            mainJSON.put("text", "Push To Inbox message dropped; " + reason);

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", campaignId);
            metadata.put("expiration", expiration);
            metadata.put("deeplink", deepLink);
            metadata.put("reason", reason);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Carries no metadata: the entry holds only the type tag and text.
     */
    void logPushToInboxMessageReceived()
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "pti");
            mainJSON.put("text", "Push To Inbox Message Received");

            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Records the values under which a push-to-inbox message was stored; null strings drop their
     * keys from the metadata.
     */
    void logPushToInboxMessageSaved(final long campaignId, final String expiration, final String startTime, final String deepLink)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "pti");
            mainJSON.put("text", "Push To Inbox message saved in DB");

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", campaignId);
            metadata.put("expiration", expiration);
            metadata.put("startTime", startTime);
            metadata.put("deeplink", deepLink);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /***
     *
     * Places
     *
     ***/
    void logPlacesCampaignChosen(final PlacesCampaign placesCampaign)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "places");
            // Only the campaign name goes into the text; the id is carried separately in the
            // metadata.
            mainJSON.put("text", String.format("Places Campaigns '%s' chosen for display", placesCampaign.getName()));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", placesCampaign.getCampaignId());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The caller supplies the list of capped ids; its size goes into the text and the list itself
     * into the metadata.
     */
    void logPlacesFrequencyCapped(final Region region, final Region.Event event, @NonNull final List<Long> cappedCampaignIds)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "places");
            // Example: three capped ids give "3 Places Campaigns disqualified due to Frequency
            // Capping".
            mainJSON.put("text", String.format("%s Places Campaigns disqualified due to Frequency Capping", cappedCampaignIds.size()));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaignIds", cappedCampaignIds);
            // Region must be non-null, since its name is read directly.
            metadata.put("region", region.getRegionName());
            metadata.put("event", event);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logPlacesCampaignsFound(final List<Long> placesCampaignsIds, final Region region, final Region.Event event)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "places");
            // Example: two ids for region "Store" give "2 Places campaigns found for trigger
            // region 'Store'".
            mainJSON.put("text", String.format("%s Places campaigns found for trigger region '%s'", placesCampaignsIds.size(), region.getRegionName()));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaignIds", placesCampaignsIds);
            metadata.put("region", region.getRegionName());
            // Here the event's name field is written, not the event object itself.
            metadata.put("event", event.name);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /***
     *
     * Push
     *
     ***/
    void logControlGroupCampaign(final NotificationCampaign notificationCampaign)
    {
        // Logged when a notification campaign belongs to a control group, so nothing is shown to
        // the user.
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(notificationCampaign));
            // Example: a push campaign with an empty name and id 7 gives "Push campaign with id 7
            // is a control group; Nothing to display".
            mainJSON.put("text", String.format("%s campaign %s is a control group; Nothing to display", campaignTypeName(notificationCampaign), campaignDisplayName(notificationCampaign)));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", notificationCampaign.getCampaignId());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logNotificationDisplayed(final NotificationCampaign notificationCampaign)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(notificationCampaign));
            mainJSON.put("text", String.format("%s campaign %s displayed", campaignTypeName(notificationCampaign), campaignDisplayName(notificationCampaign)));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", notificationCampaign.getCampaignId());
            // The action identifiers are wrapped in a JSONArray so they serialize as a JSON array
            // of strings.
            metadata.put("actions", new JSONArray(notificationActionNames(notificationCampaign)));
            // Any null getter result here removes that key, so a notification without an
            // attachment simply has no "attachment" field.
            metadata.put("attachment", notificationCampaign.getAttachmentUrl());
            metadata.put("title", notificationCampaign.getTitle());
            metadata.put("message", notificationCampaign.getMessage());
            metadata.put("notificaton_channel", notificationCampaign.getNotificationChannel());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logNotificationOpened(final NotificationCampaign notificationCampaign, final String action)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(notificationCampaign));
            mainJSON.put("text", String.format("%s campaign %s opened", campaignTypeName(notificationCampaign), campaignDisplayName(notificationCampaign)));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", notificationCampaign.getCampaignId());
            // A null action drops the "action" key from the metadata.
            metadata.put("action", action);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logRichAttachmentDownloadSucceeded(final NotificationCampaign notificationCampaign)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(notificationCampaign));
            // Example: for a push campaign the text reads "Rich Push Attachment download
            // succeeded".
            mainJSON.put("text", String.format("Rich %s Attachment download succeeded", campaignTypeName(notificationCampaign)));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", notificationCampaign.getCampaignId());
            metadata.put("attachment", notificationCampaign.getAttachmentUrl());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Logged before the download begins; it pairs with the succeeded and failed variants, which
     * share the same tag, campaign_id and attachment fields.
     */
    void logRichAttachmentDownloadStarted(final NotificationCampaign notificationCampaign)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(notificationCampaign));
            mainJSON.put("text", String.format("Rich %s Attachment download started", campaignTypeName(notificationCampaign)));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", notificationCampaign.getCampaignId());
            metadata.put("attachment", notificationCampaign.getAttachmentUrl());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The catch variable is named e2 because Java does not allow a catch parameter to reuse the
     * method parameter name e.
     */
    void logRichAttachmentDownloadFailed(final NotificationCampaign notificationCampaign, final Exception e)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(notificationCampaign));
            mainJSON.put("text", String.format("Rich %s Attachment download failed", campaignTypeName(notificationCampaign)));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", notificationCampaign.getCampaignId());
            metadata.put("attachment", notificationCampaign.getAttachmentUrl());
            // An exception without a message returns null here, which leaves the "error" key out.
            metadata.put("error", e.getMessage());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e2)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e2);
        }
    }

    /**
     * Carries no metadata; the entry only records that session-start in-app campaigns were held
     * back.
     */
    void logSessionStartSuppressed()
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            mainJSON.put("text", "Session Start In App campaigns suppressed");

            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logSessionStartFired(final boolean isManual)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            mainJSON.put("text", "Session Start In App campaigns fired");

            final JSONObject metadata = new JSONObject();
            // The flag becomes a readable source: true gives "manual", false gives "organic".
            metadata.put("source", (isManual ? "manual" : "organic"));

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Tagged "push" directly rather than through campaignTypeTag, since no campaign object is
     * involved.
     */
    void logUninstallPushReceived()
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "push");
            mainJSON.put("text", "Uninstall Push Received");

            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /***
     *
     *  WebView campaign
     *
     ***/
    void logImpressionRecorded(final WebViewCampaign webViewCampaign, final Map<String, String> attributes, final String source)
    {
        // Both the campaign and the attributes map must be non-null, since each is dereferenced
        // directly.
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(webViewCampaign));
            mainJSON.put("text", String.format("%s campaign impression recorded", campaignTypeName(webViewCampaign)));

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", webViewCampaign.getCampaignId());

            // The key that holds the action depends on the campaign class: in-app campaigns use
            // "ampAction", all other web view campaigns use "Action". A missing key gives null,
            // which drops "action" from the metadata.
            final String actionAttribute = (webViewCampaign instanceof InAppCampaign) ? "ampAction" : "Action";
            metadata.put("action", attributes.get(actionAttribute));
            metadata.put("source", source);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logCampaignsReceived(final String type, final List<Integer> campaignIds)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", type);
            // Only "in-app" and "inbox" are matched; any other type, including null, is labelled
            // "Places".
            final String jsonType = "in-app".equals(type) ? "In App" : ("inbox".equals(type) ? "Inbox" : "Places");
            // Example: five ids with type "inbox" give "5 Inbox campaigns received from Localytics
            // backend".
            mainJSON.put("text", String.format("%s %s campaigns received from Localytics backend", campaignIds.size(), jsonType));

            final JSONObject metadata = new JSONObject();
            // The ids are wrapped in a JSONArray so the metadata holds a real JSON array.
            metadata.put("campaignIds", new JSONArray(campaignIds));
            metadata.put("type", type);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));

            // After the live log is sent, the same id list is stored as a profile attribute whose
            // key follows the same three-way split as the label. A JSONException above skips this
            // step.
            final Map<String, Object> profileAttributes = new HashMap<>();
            if ("in-app".equals(type))
            {
                profileAttributes.put("inapp_campaigns_on_device", campaignIds);
            }
            else if ("inbox".equals(type))
            {
                profileAttributes.put("inbox_campaigns_on_device", campaignIds);
            }
            else    // == Places
            {
                profileAttributes.put("places_campaigns_on_device", campaignIds);
            }

            // Runs only after sendLiveLog, inside the same try block, so profile attributes are
            // updated only when the entry was built without error.
            AttributeRecorder.setProfileAttributes(profileAttributes);
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logDeeplinkFired(final Campaign campaign, final String deeplinkUrl)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(campaign));

            // A null or empty URL is shown as "main activity" in the text, but the metadata below
            // keeps the raw value: null drops the key and an empty string is stored as is.
            final String deeplink = (TextUtils.isEmpty(deeplinkUrl) ? "main activity" : deeplinkUrl);
            mainJSON.put("text", String.format("%s campaign %ss deeplink to '%s' fired", campaignTypeName(campaign), campaignDisplayName(campaign), deeplink));

            final JSONObject metadata = new JSONObject();
            if (campaign != null)
            {
                // Guarded so a null campaign still produces an entry, tagged "raw" and named
                // "unknown".
                metadata.put("campaign_id", campaign.getCampaignId());
            }

            metadata.put("deeplink", deeplinkUrl);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Same shape as logDeeplinkFired, but the URL must be non-null and is used as given, with the
     * reason appended to the text and stored in the metadata.
     */
    void logDeeplinkSuppressed(final Campaign campaign, @NonNull final String deeplinkUrl, final String reason)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", campaignTypeTag(campaign));
            mainJSON.put("text", String.format("%s campaign %ss deeplink to '%s' suppressed; %s", campaignTypeName(campaign), campaignDisplayName(campaign), deeplinkUrl, reason));

            final JSONObject metadata = new JSONObject();
            if (campaign != null)
            {
                metadata.put("campaign_id", campaign.getCampaignId());
            }

            metadata.put("deeplink", deeplinkUrl);
            metadata.put("reason", reason);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logInAppFrequencyCapped(@NonNull final String triggerEvent, @NonNull final List<Long> cappedCampaignIds)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            // Example: two capped ids give "2 In App Campaigns disqualified due to Frequency
            // Capping".
            mainJSON.put("text", String.format("%s In App Campaigns disqualified due to Frequency Capping", cappedCampaignIds.size()));

            final JSONObject metadata = new JSONObject();
            // The triggering event is stored next to the capped ids, so consumers can tell which
            // event led to the capping.
            metadata.put("event", triggerEvent);
            metadata.put("campaign_ids", cappedCampaignIds);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logInAppChosenForDisplay(@NonNull final InAppCampaign campaign, @NonNull final String triggerEvent, final Map<String, String> attributes)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            mainJSON.put("text", "In App campaign chosen for display");

            final JSONObject metadata = new JSONObject();
            metadata.put("event", triggerEvent);
            // A null map gives null, which drops the key; otherwise the map's entries are copied
            // into a new JSONObject.
            metadata.put("attributes", (attributes == null) ? null : new JSONObject(attributes));
            metadata.put("campaign_id", campaign.getCampaignId());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Records one failed targeting condition, with the expected values and the actual value, under
     * a nested "mismatch" object.
     */
    void logInAppConditionMismatch(final int campaignId, final MarketingCondition.ConditionType type, @NonNull final String op, @NonNull final String key, final List<String> values, final Object assignedValue)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            mainJSON.put("text", "In App Campaign disqualified due to condition mismatch");

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", campaignId);

            final JSONObject mismatch = new JSONObject();
            // Only ATTRIBUTE is labelled "attribute"; every other condition type is labelled
            // "dimension".
            mismatch.put("type", (type == MarketingCondition.ConditionType.ATTRIBUTE ? "attribute" : "dimension"));
            mismatch.put("op", op);
            mismatch.put("attribute", key);
            mismatch.put("expected", values);
            // The actual value is stored as its toString form, so any type is written as text; a
            // null value drops the "actual" key.
            mismatch.put("actual", (assignedValue == null) ? null : assignedValue.toString());

            metadata.put("mismatch", mismatch);
            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The campaign id arrives as a String here and is written as a JSON string, unlike the numeric
     * ids in the other in-app entries.
     */
    void logInAppControlGroupFound(@NonNull final String campaignId)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            mainJSON.put("text", "In App Campaign control group found");

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", campaignId);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Records the campaign's type and the configuration returned by
     * InAppConfiguration.getConfiguration, once the campaign is ready to be shown.
     */
    void logInAppReadyForDisplay(@NonNull final InAppCampaign campaign, @NonNull final InAppConfiguration configuration)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            mainJSON.put("text", "In App Campaign Ready For Display");

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", campaign.getCampaignId());
            metadata.put("type", campaign.getType());
            metadata.put("configuration", configuration.getConfiguration());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logInAppCampaignsFound(final String triggerAttribute, @NonNull final List<Long> inAppCampaignIds)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            // Example: three ids for event "Purchase" give "3 In App campaigns found for trigger
            // event 'Purchase'".
            mainJSON.put("text", String.format("%s In App campaigns found for trigger event '%s'", inAppCampaignIds.size(), triggerAttribute));

            final JSONObject metadata = new JSONObject();
            metadata.put("event", triggerAttribute);
            metadata.put("campaign_ids", inAppCampaignIds);
            mainJSON.put("metadata", metadata);

            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Logged when a listener blocks an in-app campaign; only the campaign id is attached.
     */
    void logInAppSuppressedByListener(@NonNull final InAppCampaign campaign)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            mainJSON.put("text", "In App Campaign suppressed by Listener");

            final JSONObject metadata = new JSONObject();
            metadata.put("campaign_id", campaign.getCampaignId());

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /*package*/
    final void logInAppTriggered(@NonNull final String triggerAttribute, final Map<String, String> attributes, @NonNull final String triggerType)
    {
        try
        {
            final JSONObject mainJSON = new JSONObject();
            mainJSON.put("type", "in-app");
            mainJSON.put("text", triggerMessage(triggerAttribute, triggerType));

            final JSONObject metadata = new JSONObject();
            metadata.put("event", triggerAttribute);
            // Attributes are copied into a JSONObject only when present; a null map leaves the
            // "attributes" key out.
            metadata.put("attributes", (attributes == null) ? null : new JSONObject(attributes));
            metadata.put("trigger_type", triggerType);

            mainJSON.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(mainJSON));
        }
        catch (final JSONException e)
        {
            log(Logger.LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }
}
