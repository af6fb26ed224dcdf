/*
 * Client for the telematics and drive-science HTTP APIs, sharing one Volley RequestQueue per
 * instance. Each public method builds a URL from the environment's base API URL, JSON params and
 * the standard client headers. The POSTs are sent as RetryableRequest and the configuration GET as
 * a one-shot Request with Volley retries. A 401 on any of these paths calls
 * TelematicsAccessTokenRefreshLimiter.refresh before the caller's callback runs. Authenticated
 * calls carry the access token that RootTripTracking holds when the headers are built.
 */
package com.mirefen.roottriptracking.network.rootserver;

import android.content.Context;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.environment.EnvironmentConfiguration;
import com.mirefen.roottriptracking.models.Location;
import com.mirefen.roottriptracking.serializer.LocationChangeSerializer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RootServer {
    private final IConfigStore configStore;
    private final RequestQueue requestQueue;

    public RootServer(final Context context, final IConfigStore configStore) {
        requestQueue = Volley.newRequestQueue(context);
        this.configStore = configStore;
    }

    public void createDriver(final String dsClientId, final Map<String, String> params, IPostCompletion postCompletion) {
        // Writes into the caller's map, so the caller sees the added key afterwards.
        params.put("drive_science_client_id", dsClientId);
        final JSONObject postParams = new JSONObject(params);
        // Driver creation goes to the drive-science API without the auth token.
        unauthenticatedPost(driveScienceApiUrl("drivers"), postParams, postCompletion);
    }

    public void getConfig(ICompletionHandler completionHandler) {
        get(apiUrl("configuration"), completionHandler);
    }

    protected IConfigStore getConfigStore() { return configStore; }

    protected EnvironmentConfiguration getEnvironmentConfiguration() {
        return RootTripTracking.getInstance().getEnvironmentConfiguration();
    }

    protected RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void postDriverToken(final String driverId, IPostCompletion postCompletion) {
        // The driver id is sent under the client_id key.
        final JSONObject params = new JSONObject( Collections.singletonMap("client_id", driverId));
        unauthenticatedPost(apiUrl("driver_token"), params, postCompletion);
    }

    public void postDriveScienceDriverToken(final JSONObject params, IPostCompletion postCompletion) {
        unauthenticatedPost(driveScienceApiUrl("driver_tokens"), params, postCompletion);
    }

    public void postHeartbeat(final Location heartbeat, IPostCompletion postCompletion) {
        final JSONObject params = locationJson(heartbeat);

        // Same as post except for the authenticated headers and RetryStrategy(5), which caps the
        // heartbeat at 5 attempts instead of the default 25.
        new RetryableRequest(com.android.volley.Request.Method.POST, apiUrl("location_changes"), params, requestHeaders(true), new RetryStrategy(5)) {
            @Override
            public void onSuccess(final Response response) {
                postCompletion.onSuccess(response.response);
            }

            @Override
            public void onFailure(final Response response) {
                // statusCode is 0 here when no network response arrived.
                if (response.statusCode == 401) {
                    TelematicsAccessTokenRefreshLimiter.refresh(getEnvironmentConfiguration());
                }
                postCompletion.onFailure(response.statusCode);
            }
        }.execute(getRequestQueue());
    }

    public void postTelematicsUserHeartbeat(final JSONObject params, IPostCompletion postCompletion) {
        authenticatedPost(apiUrl("telematics_user_heartbeat"), params, postCompletion);
    }

    public void postTripMetadata(JSONObject params, IPostCompletion postCompletion) {
        authenticatedPost(apiUrl("trips"), params, postCompletion);
    }

    public void postLocationlessTripMetadata(JSONObject params, IPostCompletion postCompletion) {
        authenticatedPost(apiUrl("locationless_trips"), params, postCompletion);
    }

    /**
     * Callers get only the body on success or the status code on failure, never the VolleyError.
     */
    public interface IPostCompletion {
        void onSuccess(JSONObject response);
        void onFailure(int statusCode);
    }

    /* Private */

    private void handleResponse(final ICompletionHandler async, final Response response) {
        // Lets a 401 on the GET path trigger the same throttled refresh as the POST paths.
        if (response.statusCode == 401) {
            TelematicsAccessTokenRefreshLimiter.refresh(getEnvironmentConfiguration());
        }
        async.onCompletion(response);
    }

    private String apiUrl(String apiPath) {
        // For a base URL B and the path trips this yields B/telematics_api/trips.
        return String.format("%s/telematics_api/%s", getEnvironmentConfiguration().getBaseApiUrl(), apiPath);
    }

    private String driveScienceApiUrl(String apiPath) {
        return String.format("%s/drive_science_api/%s", getEnvironmentConfiguration().getBaseApiUrl(), apiPath);
    }

    private JSONObject locationJson(Location location) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The serialized location is nested under a single location_change key.
        params.put("location_change", LocationChangeSerializer.serializeLocation(getConfigStore(), location));
        return new JSONObject(params);
    }

    private void authenticatedPost(final String url, final JSONObject params, final IPostCompletion postCompletion) {
        post(url, params, postCompletion, true);
    }

    private void unauthenticatedPost(final String url, final JSONObject params, final IPostCompletion postCompletion) {
        post(url, params, postCompletion, false);
    }

    /**
     * Uses the default RetryStrategy, so up to 25 attempts with the waits described there.
     */
    protected void post(final String url, final JSONObject params, final IPostCompletion postCompletion, boolean includeAuthenticationToken) {
        new RetryableRequest(com.android.volley.Request.Method.POST, url, params, requestHeaders(includeAuthenticationToken)) {
            @Override
            public void onSuccess(final Response response) {
                postCompletion.onSuccess(response.response);
            }

            @Override
            public void onFailure(final Response response) {
                if (response.statusCode == 401) {
                    TelematicsAccessTokenRefreshLimiter.refresh(getEnvironmentConfiguration());
                }
                postCompletion.onFailure(response.statusCode);
            }
        }.execute(getRequestQueue());
    }

    private void get(final String url, final ICompletionHandler completionHandler) {
        // Wraps the caller's handler so the 401 check runs first.
        final ICompletionHandler async = response -> handleResponse(completionHandler, response);

        // With a 2500 ms timeout, 3 Volley retries and a backoff of 3, the timeout grows 2500,
        // 10000, 40000, 160000 ms across attempts.
        new Request(com.android.volley.Request.Method.GET, url, null, requestHeaders(true), async)
                .setRetryPolicy(new DefaultRetryPolicy(2500, 3, 3f))
                .execute(getRequestQueue());
    }

    /**
     * A new map is built for each request, so all retries of one RetryableRequest reuse the token
     * read at this moment.
     */
    protected Map<String, String> requestHeaders(boolean includeAuthenticationToken) {
        HashMap<String, String> headers = new HashMap<String, String>();
        if (includeAuthenticationToken) {
            // Pull auth token from the RootTripTracking core lib
            headers.put("AUTH_TOKEN", RootTripTracking.getInstance().getCurrentAccessToken());
        }
        headers.put("Telematics-Client-Api-Version", "0");
        // Manufacturer and model joined by a comma.
        headers.put("Client-Device", String.format("%s,%s", Build.MANUFACTURER, Build.MODEL));
        // For example Android,30,11 for SDK level 30 and release 11.
        headers.put("Client-OS-Version", String.format("Android,%s,%s", Build.VERSION.SDK_INT, Build.VERSION.RELEASE));
        headers.put("Client-App-Version", getEnvironmentConfiguration().getFullAppVersion());
        headers.put("Client-Framework", "Java");
        headers.put("Client-Framework-Version", "20200922.1.0");
        return headers;
    }
}
