package com.mirefen.roottriptracking.analytics;

import android.content.Context;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mixpanel.android.mpmetrics.k;

import org.json.JSONException;

/**
 * Sends events to Mixpanel. Before each event goes out, the client ID is added to its properties.
 */
public class DriveScienceMixpanelAnalyticsEventHandler implements IAnalyticsEventHandler {
    public static final String CLIENT_ID_KEY = "Drive Science Client ID";

    public static final String LOGGER = "MixpanelAnalytics";
    private k mixpanelClient;

    public DriveScienceMixpanelAnalyticsEventHandler(Context context, String mixpanelToken) {
        this.setMixpanelClient(k.y(context, mixpanelToken));
    }

    public k getMixpanelClient() {
        return this.mixpanelClient;
    }

    public void setMixpanelClient(k mixpanelClient) {
        this.mixpanelClient = mixpanelClient;
    }

    @Override
    public void onRootAnalyticsEvent(AnalyticsEvent analyticsEvent) {
        // This runs before the null check below, so the event's properties gain the client ID even
        // when no client is set.
        this.appendDriveScienceClientId(analyticsEvent);
        k mixpanelClient = this.getMixpanelClient();
        if (mixpanelClient != null) {
            mixpanelClient.R(analyticsEvent.getEventId(), analyticsEvent.getProperties());
        }
    }

    /**
     * Changes the event's own JSONObject in place. Any caller holding that object will see the
     * added key. If put throws a JSONException, the event is still sent without the key.
     */
    public void appendDriveScienceClientId(AnalyticsEvent analyticsEvent) {
        try {
            analyticsEvent.getProperties().put(CLIENT_ID_KEY, RootTripTracking.getInstance().getClientId());
        } catch (JSONException e) {
        }
    }

    /**
     * Stores the driver ID, client ID, app versions and SDK version under the driver ID.
     */
    public void identifyDriveScienceDriver(String driverId) {
        mixpanelClient.E(driverId);
        mixpanelClient.A().m(driverId);
        mixpanelClient.A().k("Driver ID", driverId);
        mixpanelClient.A().k(CLIENT_ID_KEY, RootTripTracking.getInstance().getClientId());
        mixpanelClient.A().k("App Version Name", RootTripTracking.getInstance().getEnvironmentConfiguration().getAppVersionName());
        mixpanelClient.A().k("Full App Version", RootTripTracking.getInstance().getEnvironmentConfiguration().getFullAppVersion());
        mixpanelClient.A().k("SDK Version", "20200922.1.0");
    }
}
