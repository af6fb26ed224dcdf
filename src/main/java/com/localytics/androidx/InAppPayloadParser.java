/*
 * Parses an in-app payload, given as a JSON string or as an already parsed object, into a list of
 * campaigns and an optional frequency-capping object. The schema version is read from the config
 * block and passed to InAppCampaignJson.create for each entry of the amp array. Entries for which
 * create returns null are dropped. A missing amp array yields no campaigns.
 */
package com.localytics.androidx;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InAppPayloadParser {

    @NonNull
    static InAppPayloadParser createEmpty() {
        return new InAppPayloadParser();
    }

    private int schemaVersion;
    private JSONObject frequencyCapping;
    private final List<InAppCampaignJson> campaigns = new ArrayList<>();

    private InAppPayloadParser() {
    }

    InAppPayloadParser(@NonNull String payload, @NonNull LocalyticsDelegate delegate, Logger logger) throws JSONException {
        this(new JSONObject(payload), delegate, logger);
    }

    InAppPayloadParser(@NonNull JSONObject json, @NonNull LocalyticsDelegate delegate, Logger logger) throws JSONException {
        final JSONObject config = json.optJSONObject("config");

        if (config != null) {
            // Defaults to 1 when config exists but lacks the key; when there is no config object
            // at all, the field keeps its initial 0.
            schemaVersion = config.optInt("schema_version", 1);
        }

        frequencyCapping = json.optJSONObject("frequency_capping");

        final JSONArray ampCampaigns = json.optJSONArray("amp");

        if (ampCampaigns != null) {
            for (int i = 0; i < ampCampaigns.length(); i++) {
                // Throws JSONException when an element of amp is not an object, which aborts the
                // whole constructor.
                JSONObject ampCampaign = ampCampaigns.getJSONObject(i);
                logger.log(Logger.LogLevel.DEBUG, "Dumping In-app campaign payload: " + ampCampaign);
                final InAppCampaignJson campaign = InAppCampaignJson.create(ampCampaign, schemaVersion, delegate, logger);

                if (campaign != null) {
                    campaigns.add(campaign);
                }
            }
        }
    }

    @NonNull
    List<Integer> getCampaignIds() {
        final ArrayList<Integer> ids = new ArrayList<>();

        for (final InAppCampaignJson campaign : campaigns) {
            ids.add(campaign.getCampaignId());
        }

        return ids;
    }

    @NonNull
    List<InAppCampaignJson> getCampaigns() {
        // Returns the parser's own list rather than a copy.
        return campaigns;
    }

    JSONObject getFrequencyCapping() {
        return frequencyCapping;
    }

}
