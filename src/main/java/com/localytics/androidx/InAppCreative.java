/*
 * Turns one creative object from a campaign's creatives array into typed fields, with
 * campaign-level values (id, rule name, version, devices) passed in by the caller. The constructor
 * rejects a creative without a non-empty location or an ab value by throwing JSONException, and
 * fills the other fields with defaults when they are missing. The getters supply values for
 * storage rows and display. buildCampaign combines the stored values with a caller-supplied
 * template, extras and dismiss-button settings into an InAppCampaign. getSize picks tablet or
 * phone dimensions from the devices string.
 */
package com.localytics.androidx;

import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains meta data for an in-app creative. Thread safe if the underlying {@link JSONObject} only has attributes modified in its
 * constructor.
 */
class InAppCreative
{
    /**
     * The campaign id, rule name, version and devices are copied from the enclosing campaign
     * rather than read from the creative JSON, and devices alone decides which size getSize
     * returns.
     */
    private final int campaignId;
    private int controlGroup;
    private int dismissButtonHidden = -1;
    private final String abTest;
    private final int version;
    private final String devices;
    private final String location;
    private final String phoneLocation;
    /**
     * Width and height stay 0 when phone_size is missing or is not an object, and the tablet pair
     * below works the same way.
     */
    private int phoneWidth;
    private int phoneHeight;
    private final String tabletLocation;
    private int tabletWidth;
    private int tabletHeight;
    private final String ruleName;
    private final String dismissButtonLocationName;

    /**
     * Holds the nested attributes object, or null when it is absent or not a JSON object, and
     * getAttributesMap and getAttributes both read it.
     */
    private final JSONObject attributes;
    private final String letter;
    private final String title;

    private double aspectRatio;
    private int offset;
    private double backgroundAlpha;

    private Logger logger;

    /**
     * Construct a new {@code InAppCreative} instance.
     *
     * @param attributes   Creative meta JSON.
     * @param campaignId        campaignId
     * @param logger            The logger.
     */
    InAppCreative(@NonNull JSONObject attributes, int campaignId, String ruleName, int version, String deviceType, Logger logger) throws JSONException {
        // getString throws JSONException when location is missing, and the check below also
        // rejects an empty value, so each instance has a non-empty location. The exception
        // propagates, so in InAppCampaignJson one bad creative fails the whole campaign.
        this.location = attributes.getString("location");
        this.campaignId = campaignId;
        this.ruleName = ruleName;
        this.version = version;
        this.devices = deviceType;
        this.logger = logger;

        if(TextUtils.isEmpty(location)) {
            throw new JSONException("Invalid In-App creative: location must be set");
        }

        this.phoneLocation = attributes.optString("phone_location");
        final JSONObject phoneSize = attributes.optJSONObject("phone_size");
        if(phoneSize != null) {
            phoneWidth = phoneSize.optInt("width");
            phoneHeight = phoneSize.optInt("height");
        }

        this.tabletLocation = attributes.optString("tablet_location");
        final JSONObject tabletSize = attributes.optJSONObject("tablet_size");
        if(tabletSize != null) {
            tabletWidth = tabletSize.optInt("width");
            tabletHeight = tabletSize.optInt("height");
        }

        // ab is required and a missing key throws JSONException; getAbTestValue later parses it as
        // an integer.
        this.abTest = attributes.getString("ab");
        this.controlGroup = attributes.optInt("control_group");
        this.aspectRatio = attributes.optDouble("aspect_ratio", 0);
        this.offset = attributes.optInt("offset");
        // When a value is missing or not numeric, aspect ratio falls back to 0 and background
        // alpha to 0.5.
        this.backgroundAlpha = attributes.optDouble("background_alpha", 0.5);
        this.attributes = attributes.optJSONObject("attributes");
        this.letter = attributes.optString("letter");
        this.title = attributes.optString("title");
        // This is null rather than an empty string when absent, and toContentValues stores it as
        // is; dismiss_button_hidden defaults to -1.
        this.dismissButtonLocationName = attributes.optString("dismiss_button_location", null);
        this.dismissButtonHidden = attributes.optInt("dismiss_button_hidden", -1);
    }

    /**
     * Convert the JSONOBject attributes in an {@link InAppCreative} instance to a map.
     */
    @NonNull
    private Map<String,String> getAttributesMap() {
        // Each value is converted to text with optString, so nested objects and numbers become
        // strings. A null attributes object gives an empty map, and an exception part way through
        // is logged and the keys copied so far are returned.
        Map<String,String> map = new HashMap<>();
        try {
            if (attributes != null) {
                Iterator<String> iter = attributes.keys();
                while(iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, attributes.optString(key));
                }
            }
        } catch (Exception e) {
            logger.log(Logger.LogLevel.ERROR, "Exception while converting JSON attributes to Map attributes", e);
        }
        return map;
    }

    @NonNull
    String getAbTest() {
        return abTest;
    }

    double getAspectRatio() {
        return aspectRatio;
    }

    JSONObject getAttributes() {
        return attributes;
    }

    double getBackgroundAlpha() {
        return backgroundAlpha;
    }

    /**
     * Build a new {@link InAppCampaign} instance.
     * @param templateName  template location, parsed as a Uri
     * @param extras        additional string values passed to the campaign
     * @param dismissButtonLocation The location of the dismiss button.
     * @return  new InAppCampaign instance
     */
    @NonNull
    InAppCampaign buildCampaign(@NonNull String templateName,
                                @NonNull Map<String, String> extras,
                                @NonNull Localytics.InAppMessageDismissButtonLocation dismissButtonLocation,
                                boolean dismissButtonHiddenPolicy) {
        // The stored doubles are narrowed to float, and the creative's own dismiss-button values
        // are passed to the builder together with the caller's location and hidden policy.
        return new InAppCampaign.Builder()
                .setCampaignId(campaignId)
                .setRuleName(ruleName)
                .setVersion(version)
                .setLocation(location)
                .setTemplateUri(Uri.parse(templateName))
                .setAbTest(abTest)
                .setExtras(extras)
                .setAspectRatio((float)aspectRatio)
                .setOffset(offset)
                .setBackgroundAlpha((float)backgroundAlpha)
                .setDismissButtonLocation(dismissButtonLocationName, dismissButtonLocation)
                .setDismissButtonHidden(dismissButtonHidden, dismissButtonHiddenPolicy)
                .setAttributes(getAttributesMap())
                .build();
    }

    int getCampaignId() {
        return campaignId;
    }

    int getControlGroup() {
        return controlGroup;
    }

    int getAbTestValue() {
        // Throws NumberFormatException when ab is not a base-10 integer; for example "3" gives 3
        // while "A" throws.
        return Integer.valueOf(abTest);
    }

    @NonNull
    String getLetter() {
        return letter;
    }

    @NonNull
    String getDevices() {
        return devices;
    }

    int getDismissButtonHidden() {
        return dismissButtonHidden;
    }

    String getDismissButtonLocation() {
        return dismissButtonLocationName;
    }

    @NonNull
    String getLocation() {
        return location;
    }

    @NonNull
    Point getSize() {
        Point size = new Point();
        // Only the exact string "tablet" selects tablet dimensions, and null or any other value
        // falls back to the phone size, which is 0x0 when phone_size was absent.
        if("tablet".equals(devices)) {
            size.set(tabletWidth, tabletHeight);
        }
        else {
            size.set(phoneWidth, phoneHeight);
        }
        return size;
    }

    int getOffset() {
        return offset;
    }

    String getPhoneLocation() {
        return phoneLocation;
    }

    int getPhoneHeight() {
        return phoneHeight;
    }

    int getPhoneWidth() {
        return phoneWidth;
    }

    String getTabletLocation() {
        return tabletLocation;
    }

    int getTabletHeight() {
        return tabletHeight;
    }

    int getTabletWidth() {
        return tabletWidth;
    }

    String getTitle() {
        return title;
    }
}
