/*
 * Gets driver tokens from the server and keeps the telematics token in shared preferences. The
 * first generateToken posts the client and driver IDs, saves the returned driver_token through
 * setToken and then tells its handler. The second posts only the client ID from the
 * RootTripTracking singleton and passes the token straight to its handler without saving it.
 * getToken and hasToken read the saved value, which is null until a token is saved.
 */
package com.mirefen.roottriptracking.managers;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.network.rootserver.RootServer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TelematicsAccessTokenManager {

    private final SharedPreferencesManager sharedPreferencesManager;

    private RootServer server;

    public TelematicsAccessTokenManager(SharedPreferencesManager sharedPreferencesManager, RootServer server) {
        this.sharedPreferencesManager = sharedPreferencesManager;
        this.server = server;
    }

    public void generateToken(String clientId, String driverId, final IGenerateDriverTokenSuccessHandler handler) {
        HashMap<String, String> data = new HashMap<>();
        data.put("client_id", clientId);
        data.put("driver_id", driverId);

        server.postDriveScienceDriverToken(new JSONObject(data), new RootServer.IPostCompletion() {
            @Override
            public void onSuccess(JSONObject responseDoc) {
                try {
                    String driverToken = responseDoc.getString("driver_token");
                    // The token is saved before onSuccess runs, so the handler can read it back
                    // with getToken; if driver_token is missing, nothing is saved and onFailure
                    // runs.
                    setToken(driverToken);
                    handler.onSuccess();
                } catch (JSONException e) {
                    handler.onFailure("The response from the server was malformed");
                }
            }

            @Override
            public void onFailure(int statusCode) {
                int code = statusCode;
                String statusText = String.valueOf(code);
                // The message carries only the numeric status; for example, a 401 response gives
                // "StatusCode 401".
                handler.onFailure("StatusCode " + statusCode);
            }
        });
    }

    public String getToken() {
        return sharedPreferencesManager.getTelematicsAccessTokenPreference();
    }

    public boolean hasToken() {
        // A saved empty string still counts as a token; only a missing key gives false.
        return sharedPreferencesManager.getTelematicsAccessTokenPreference() != null;
    }

    public void setServer(RootServer server) {
        this.server = server;
    }

    public void setToken(String token) {
        sharedPreferencesManager.setTelematicsAccessTokenPreference(token);
    }

    public interface IGenerateDriverTokenSuccessHandler {
        void onSuccess();
        void onFailure(String message);
    }

    public void generateToken(final RootTripTracking.IDriverTokenRequestHandler handler) {
        // Reads the client ID from the RootTripTracking singleton at call time instead of taking
        // it as an argument.
        server.postDriverToken(RootTripTracking.getInstance().getClientId(), new RootServer.IPostCompletion() {
            @Override
            public void onSuccess(JSONObject responseDoc) {
                try {
                    String token = responseDoc.getString("driver_token");
                    // Unlike the other overload, this one only passes the token to the handler and
                    // does not save it, so hasToken is unaffected.
                    handler.onSuccess(token);
                } catch (JSONException e) {
                    handler.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // Malformed responses and error statuses both end here with no detail, because
                // this onFailure takes no arguments.
                handler.onFailure();
            }
        });
    }
}
