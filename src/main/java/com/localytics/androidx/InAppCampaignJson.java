package com.localytics.androidx;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains meta data for an entire campaign and a summary of the creatives. The {@link #getCreativeAttributes(int)} method should be called
 * to get the complete creatives JSON data.
 * <P>
 * The campaign JSON is expected to follow this format.
 * <pre>{@code
   {
        "campaign_id"               : "integer (required)",
        "version"                   : "integer (required)",
        "display_events"            : "array (required)",
        "rule_name"                 : "string (required)",
        "expiration"                : "integer seconds since epoch (required)",
        "qualification_time"        : "integer (optional, default Integer.MAX_VALUE)",
        "display_seconds"           : "integer seconds (optional)",
        "start_time"                : "integer (optional)",
        "display_session"           : "integer (optional)",
        "conditions"                : "array (optional)",
        "devices"                   : "string (optional)",
        "internet_required"         : "bool (optional, default false)",
        "frequency_capping"         : "object (optional)",
        
        "creatives"                 : "array (required)",
        [
            "title"                 : "string (optional, default "")",
            "attributes"            : "dictionary (optional, default null)",
            "letter"                : "string (optional, default "")",
            "location"              : "string (required)",
            "phone_location"        : "string (optional, default "")",
            "phone_size"            :
            {
                "width"             : "integer pixel (optional)",
                "height"            : "integer pixel (optional)",
            },
            "tablet_location"       : "string (optional, default "")",
            "tablet_size"           :
            {
                "width"             : "integer pixel (optional)",
                "height"            : "integer pixel (optional)",
            },
            "ab"                    : "string (required)",
            "control_group"         : "integer (optional, default 0)",
            "aspect_ratio"          : "double (optional, default 0.0)",
            "offset"                : "integer (optional, default 0)",
            "background_alpha"      : "double (optional, default 0.5)",
            "dismiss_button_location" : "string (optional, default null)",
            "dismiss_button_hidden" : "integer (optional, default -1)"
        ]
        
   }
 }</pre>
 *
 */
final class InAppCampaignJson
{
    /**
     * One creative per entry of the "creatives" array, kept in array order; the index passed to
     * toMap, toContentValues and getCreativeAttributes refers to this list.
     */
    private final List<InAppCreative> creatives = new ArrayList<>();
    private final int campaignId;
    private final String ruleName;
    private final JSONArray displayEvents;
    private final int version;
    private final int expiration;
    private final int qualificationTime;
    private final int schemaVersion;
    private final int startTime;
    private final int displaySeconds;
    private final int displaySession;
    private final JSONArray conditions;
    private final String devices;
    private final boolean internetRequired;
    private final JSONObject frequencyCapping;

    /**
     * Construct a new {@code InAppCampaignJson} instance. Call {@link #create(JSONObject, int, LocalyticsDelegate, Logger)}.
     *
     * @param ruleJson  The complete campaign JSON.
     * @param delegate  Used to get the current time.
     * @param logger    The logger.
     */
    private InAppCampaignJson(@NonNull JSONObject ruleJson,
                              int schemaVersion,
                              @NonNull LocalyticsDelegate delegate,
                              Logger logger) throws JSONException {

        // Required fields are read with get*, which throws JSONException when a key is missing or
        // has the wrong type; create() turns that into a logged null.
        this.campaignId = ruleJson.getInt("campaign_id");
        this.ruleName = ruleJson.getString("rule_name");
        this.displayEvents = ruleJson.getJSONArray("display_events");
        this.version = ruleJson.getInt("version");
        this.expiration = ruleJson.getInt("expiration");
        // When qualification_time is absent, it is treated as Integer.MAX_VALUE.
        this.qualificationTime = ruleJson.optInt("qualification_time", Integer.MAX_VALUE);
        // Whole seconds, so it can be compared with expiration, which is in seconds; for example,
        // 5,999 ms becomes 5 s.
        long unixTimestampShortSeconds = delegate.getCurrentTimeMillis()/1000L;

        // This rejects an empty rule name, a campaign id of 0, or an expiration already in the
        // past. The expiry test is skipped when SdkConstants.isFlagSet() returns true.
        if(TextUtils.isEmpty(ruleName) || campaignId == 0 || (expiration < unixTimestampShortSeconds && !SdkConstants.isFlagSet())) {
            throw new JSONException("Invalid In-App. campaign_id, rule_name, and expiration must have valid values " + ruleName + "," + expiration + "<" + unixTimestampShortSeconds);
        }
        // The caller's value is stored; both createWith* factories pass -1.
        this.schemaVersion = schemaVersion;

        // optional values
        this.startTime = ruleJson.optInt("start_time");
        this.displaySeconds = ruleJson.optInt("display_seconds");
        this.displaySession = ruleJson.optInt("display_session");

        // Defaults to "" when absent. The value is handed to every creative, where only "tablet"
        // selects the tablet size.
        this.devices = ruleJson.optString("devices");
        this.internetRequired = ruleJson.optBoolean("internet_required");
        // These stay null when absent, so getConditions and getFrequencyCapping may return null.
        this.conditions = ruleJson.optJSONArray("conditions");
        this.frequencyCapping = ruleJson.optJSONObject("frequency_capping");

        // Required. If any one creative throws, the whole campaign fails. An empty array gives a
        // campaign with no creatives.
        JSONArray creativesJson = ruleJson.getJSONArray("creatives");
        for(int i=0; i<creativesJson.length(); ++i) {
            this.creatives.add(new InAppCreative(creativesJson.getJSONObject(i), campaignId, ruleName, version, devices, logger));
        }
    }

    /**
     * Create a new {@code InAppCampaignJson} instance from a given locally stored string.
     *
     * @param ruleJson  The complete campaign JSON.
     * @param delegate  Used to get the current time.
     * @param logger    The logger.
     */
    static InAppCampaignJson create(@NonNull JSONObject ruleJson,
                                    int schemaVersion,
                                    @NonNull LocalyticsDelegate delegate,
                                    Logger logger) {
        // Returns null on any JSON problem after logging it, so callers must check for null.
        try{
            return new InAppCampaignJson(ruleJson, schemaVersion, delegate, logger);
        } catch (JSONException e) {
            logger.log(Logger.LogLevel.ERROR, "JSONException while creating InAppCampaignJson", e);
            return null;
        }
    }

    /**
     * Create a new {@code InAppCampaignJson} instance from a given creative JSON but without the required display_events and expiration. In
     * these cases, empty values will be substituted.
     */
    static InAppCampaignJson createWithoutExpiration(@NonNull JSONObject originalJson, @NonNull LocalyticsDelegate delegate, Logger logger) {
        try {
            // Mutates the caller's object and overwrites both keys even when they are present.
            originalJson.put("display_events", new JSONArray());
            // -1 is earlier than the current time, so the constructor rejects this unless
            // SdkConstants.isFlagSet() is true.
            originalJson.put("expiration", -1);
            return new InAppCampaignJson(originalJson, -1, delegate, logger);
        } catch (JSONException e) {
            logger.log(Logger.LogLevel.ERROR, "JSONException while creating InAppCampaignJson", e);
            return null;
        }
    }

    /**
     * Create a new {@code InAppCampaignJson} instance from a given creative JSON but without the required display_events or expiration. In
     * these cases, default values will be substituted.
     */
    static InAppCampaignJson createWithDefaults(@NonNull JSONObject originalJson, @NonNull LocalyticsDelegate delegate, Logger logger) {
        try {
            // Only missing keys are filled, and existing values are kept. The caller's object is
            // modified.
            if (!originalJson.has("display_events")) {
                originalJson.put("display_events", new JSONArray().put("AMP Loaded"));
            }
            if (!originalJson.has("expiration")) {
                // Integer.MAX_VALUE seconds is never earlier than the current int-range time, so
                // the expiry test passes.
                originalJson.put("expiration", Integer.MAX_VALUE);
            }
            return new InAppCampaignJson(originalJson, -1, delegate, logger);
        } catch (JSONException e) {
            logger.log(Logger.LogLevel.ERROR, "JSONException while creating InAppCampaignJson", e);
            return null;
        }
    }

    @NonNull
    List<InAppCreative> getCreatives() {
        // Returns the internal list itself, so changes to it shift the indexes used by the other
        // methods.
        return creatives;
    }

    /**
     * Get the creative JSON attributes at given index.
     *
     * @param index     Index of a creative.
     * @return   Creative attributes.
     */
    JSONObject getCreativeAttributes(int index) {
        // Throws IndexOutOfBoundsException for a bad index. Returns null when the creative had no
        // "attributes" object.
        return creatives.get(index).getAttributes();
    }

    String getDevices() {
        return devices;
    }

    JSONObject getFrequencyCapping() {
        return frequencyCapping;
    }

    int getCampaignId() {
        return campaignId;
    }

    /**
     * Widened to long; holds Integer.MAX_VALUE when the JSON had no qualification_time.
     */
    long getQualificationTime() {
        return qualificationTime;
    }

    @NonNull
    String getRuleName() {
        return ruleName;
    }

    @NonNull
    JSONArray getDisplayEvents() {
        return displayEvents;
    }

    int getVersion() {
        return version;
    }

    JSONArray getConditions() {
        return conditions;
    }

    /**
     * Always 1.
     */
    private int timeToDisplay() {
        int timeToDisplay = 1;

        return timeToDisplay;
    }

    /**
     * Return a flat map with this meta data and creative at given index with underscore_separated keys.
     *
     * @param index     Index of a creative.
     * @return  A flat JSON map.
     */
    @NonNull
    Map<String,Object> toMap(int index) {
        // index must be in [0, creatives.size()); otherwise IndexOutOfBoundsException is thrown.
        InAppCreative creative = creatives.get(index);
        Map<String,Object> map = new HashMap<>();
        // Stays 0 until setRowId is called.
        map.put("_id", this.rowId);
        map.put("campaign_id", campaignId);
        map.put("expiration", expiration);
        map.put("qualification_time", qualificationTime);
        map.put("start_time", startTime);
        map.put("display_seconds", displaySeconds);
        map.put("display_session", this.displaySession);
        map.put("version", version);

        map.put("phone_location", creative.getPhoneLocation());
        map.put("phone_size_width", creative.getPhoneWidth());
        map.put("phone_size_height", creative.getPhoneHeight());
        map.put("tablet_location", creative.getTabletLocation());
        map.put("tablet_size_width", creative.getTabletWidth());
        map.put("tablet_size_height", creative.getTabletHeight());

        map.put("time_to_display", timeToDisplay());
        map.put("internet_required", internetRequired);
        map.put("ab_test", creative.getAbTest());
        // The campaign's own rule_name is stored under this key.
        map.put("rule_name_non_unique", this.ruleName);
        map.put("location", creative.getLocation());
        map.put("devices", devices);

        map.put("control_group", creative.getControlGroup());
        map.put("aspect_ratio", creative.getAspectRatio());
        map.put("offset", creative.getOffset());
        map.put("background_alpha", creative.getBackgroundAlpha());
        map.put("schema_version", this.schemaVersion);

        return map;
    }

    private int rowId;
    void setRowId(int id) {
        rowId = id;
    }

    /**
     * Return content values with this meta data and creative at given index with underscore_separated keys.
     *
     * @param profileId The row id, or a value below 1 to leave it unset.
     * @param index     Index of a creative.
     * @return  The content values.
     */
    ContentValues toContentValues(int profileId, int index) {
        final InAppCreative creative = creatives.get(index);
        final ContentValues cv = new ContentValues();
        // A profileId of 0 or below stores an explicit null for _id instead of the number.
        cv.put("_id", (profileId > 0) ? profileId : null);
        cv.put("campaign_id", campaignId);
        cv.put("expiration", expiration);
        cv.put("qualification_time", qualificationTime);
        cv.put("start_time", startTime);
        cv.put("display_seconds", displaySeconds);
        cv.put("display_session", displaySession);
        cv.put("version", version);

        cv.put("phone_location", creative.getPhoneLocation());
        cv.put("phone_size_width", creative.getPhoneWidth());
        cv.put("phone_size_height", creative.getPhoneHeight());
        cv.put("tablet_location", creative.getTabletLocation());
        cv.put("tablet_size_width", creative.getTabletWidth());
        cv.put("tablet_size_height", creative.getTabletHeight());

        cv.put("time_to_display", timeToDisplay());
        // Stored as the integer 1 or 0, whereas toMap stores a Boolean.
        cv.put("internet_required", internetRequired?1:0);
        cv.put("ab_test", creative.getAbTest());
        cv.put("rule_name_non_unique", ruleName);
        // A new random UUID on every call, so rows built from the same campaign never share
        // rule_name; the JSON rule name is kept in rule_name_non_unique.
        cv.put("rule_name", UUID.randomUUID().toString());
        cv.put("location", creative.getLocation());
        cv.put("devices", devices);

        cv.put("control_group", creative.getControlGroup());
        cv.put("aspect_ratio", creative.getAspectRatio());
        cv.put("offset", creative.getOffset());
        cv.put("background_alpha", creative.getBackgroundAlpha());
        // The dismiss button fields appear only here, not in toMap.
        cv.put("dismiss_button_location", creative.getDismissButtonLocation());
        cv.put("dismiss_button_hidden", creative.getDismissButtonHidden());
        cv.put("schema_version", schemaVersion);

        return cv;
    }

    @Override
    public String toString() {
        // One map per creative, concatenated with no separator; "" when there are no creatives.
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<creatives.size(); ++i) {
            sb.append(toMap(i).toString());
        }
        return sb.toString();
    }
}
