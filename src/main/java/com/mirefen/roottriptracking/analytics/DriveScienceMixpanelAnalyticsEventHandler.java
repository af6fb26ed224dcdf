/*
 * Delivers events to Mixpanel through the client created in the constructor. Each event first gets
 * the client id from the RootTripTracking singleton added to its properties, and is then tracked.
 * identifyDriveScienceDriver separately ties a driver id to both the Mixpanel user and its people
 * profile, and stores the client id and version details on that profile.
 */
package com.mirefen.roottriptracking.analytics;

import android.content.Context;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;

public class DriveScienceMixpanelAnalyticsEventHandler implements IAnalyticsEventHandler {
    public static final String CLIENT_ID_KEY = "Drive Science Client ID";

    public static final String LOGGER = "MixpanelAnalytics";
    private MixpanelAPI mixpanelClient;

    public DriveScienceMixpanelAnalyticsEventHandler(Context context, String mixpanelToken) {
        this.setMixpanelClient(MixpanelAPI.getInstance(context, mixpanelToken));
    }

    public MixpanelAPI getMixpanelClient() {
        return this.mixpanelClient;
    }

    public void setMixpanelClient(MixpanelAPI mixpanelClient) {
        this.mixpanelClient = mixpanelClient;
    }

    @Override
    public void onRootAnalyticsEvent(AnalyticsEvent analyticsEvent) {
        // The client id is written into the caller's properties object in place, and this happens
        // even when no client is set.
        this.appendDriveScienceClientId(analyticsEvent);
        MixpanelAPI mixpanelClient = this.getMixpanelClient();
        // The setter accepts null, and a null client means the event is quietly dropped.
        if (mixpanelClient != null) {
            mixpanelClient.track(analyticsEvent.getEventId(), analyticsEvent.getProperties());
        }
    }

    public void appendDriveScienceClientId(AnalyticsEvent analyticsEvent) {
        try {
            // A JSONException from put is swallowed, so the event still goes out without the
            // client id.
            analyticsEvent.getProperties().put(CLIENT_ID_KEY, RootTripTracking.getInstance().getClientId());
        } catch (JSONException e) {
        }
    }

    public void identifyDriveScienceDriver(String driverId) {
        // The same id is passed to both the user and the people profile, so events and the profile
        // properties set below attach to one driver.
        mixpanelClient.identify(driverId);
        mixpanelClient.getPeople().identify(driverId);
        mixpanelClient.getPeople().set("Driver ID", driverId);
        mixpanelClient.getPeople().set(CLIENT_ID_KEY, RootTripTracking.getInstance().getClientId());
        mixpanelClient.getPeople().set("App Version Name", RootTripTracking.getInstance().getEnvironmentConfiguration().getAppVersionName());
        mixpanelClient.getPeople().set("Full App Version", RootTripTracking.getInstance().getEnvironmentConfiguration().getFullAppVersion());
        mixpanelClient.getPeople().set("SDK Version", "20200922.1.0");
    }
}
