/*
 * Creates a driver on the server and reports the new driver ID through a callback. Only non-blank
 * identifiers are sent. When the response asks for it, the driver is identified with the Mixpanel
 * handler before the caller is told the ID. Error statuses and malformed responses both end in the
 * handler's onFailure with a message. setServer changes only the server used by later calls.
 */
package com.mirefen.roottriptracking.managers;

import com.mirefen.roottriptracking.analytics.DriveScienceMixpanelAnalyticsEventHandler;
import com.mirefen.roottriptracking.network.rootserver.RootServer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverManager {

    private RootServer server;

    public DriverManager(RootServer server) {
        this.server = server;
    }

    private boolean isPresent(String data) {
        // Null, empty and whitespace-only strings count as absent, so "  " is skipped.
        return data != null && !data.trim().isEmpty();
    }

    public void createDriver(String clientId, String externalId, String email, String phone, final DriveScienceMixpanelAnalyticsEventHandler mixpanelAnalyticsEventHandler, final ICreateDriverRequestHandler handler) {
        HashMap<String, String> data = new HashMap<>();
        // Each field is added only when present, so the server gets an empty map if none is given;
        // clientId is passed on separately and not checked.
        if (isPresent(externalId)) {
            data.put("id", externalId);
        }
        if (isPresent(email)) {
            data.put("email", email);
        }
        if (isPresent(phone)) {
            data.put("phone", phone);
        }

        server.createDriver(clientId, data, new RootServer.IPostCompletion() {
            @Override
            public void onSuccess(JSONObject responseDoc) {
                try {
                    JSONObject driverJSON = responseDoc.getJSONObject("driver");
                    String driverId = driverJSON.getString("id");
                    // Identifies only when a handler was given and the flag is present, non-null
                    // and true; a value that can't be read as a boolean throws JSONException and
                    // fails the whole request.
                    if (mixpanelAnalyticsEventHandler != null && !driverJSON.isNull("identify_driver_in_mixpanel") && driverJSON.getBoolean("identify_driver_in_mixpanel") == true) {
                        mixpanelAnalyticsEventHandler.identifyDriveScienceDriver(driverId);
                    }
                    handler.onSuccess(driverId);
                }
                catch (JSONException e) {
                    // Also reached when the driver object or its id is missing, so the caller gets
                    // onFailure instead of an ID.
                    handler.onFailure("The response from the server was malformed");
                }
            }

            @Override
            public void onFailure(int statusCode) {
                handler.onFailure("Status code " + statusCode);
            }
        });
    }

    public interface ICreateDriverRequestHandler {
        /**
         * Receives the driver id read from the response.
         */
        void onSuccess(String driverToken);
        void onFailure(String message);
    }

    public void setServer(RootServer server) {
        this.server = server;
    }

}
