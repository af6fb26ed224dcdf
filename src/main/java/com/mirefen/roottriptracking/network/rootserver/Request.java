/*
 * Sends one Volley JSON request and reports its outcome to an ICompletionHandler as a Response
 * holding either the parsed body or the error, plus a status code. execute builds a
 * JsonObjectRequest whose parseNetworkResponse copies the HTTP status into the statusCode field,
 * which the success listener later reads. Retries are left to Volley's RetryPolicy, which is
 * DefaultRetryPolicy unless setRetryPolicy replaces it.
 */
package com.mirefen.roottriptracking.network.rootserver;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public class Request {
    private int method;
    private String url;
    private JSONObject params;
    private Map<String, String> headers;
    private ICompletionHandler completionHandler;
    private RetryPolicy retryPolicy;
    /**
     * Written during response parsing and read when the success callback runs; stays 0 until a
     * response has been parsed.
     */
    private int statusCode;

    public Request(final int method, final String url, final JSONObject params, final Map<String, String> headers,
                   final ICompletionHandler completionHandler) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.completionHandler = completionHandler;
        this.retryPolicy = new DefaultRetryPolicy();
    }

    public void execute(RequestQueue requestQueue) {
        com.android.volley.Response.Listener successListener = new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                completionHandler.onCompletion(new Response(response, statusCode));
            }
        };

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    // Error responses carry their own status, so the shared field is not needed
                    // here.
                    completionHandler.onCompletion(new Response(error, error.networkResponse.statusCode));
                } else {
                    // With no network response, such as a timeout or no connection, 520 is
                    // reported instead.
                    completionHandler.onCompletion(new Response(error, 520));
                }
            }
        };

        com.android.volley.Request<JSONObject> request = new JsonObjectRequest(method, url, params, successListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Recorded here because the success listener only receives the JSON body, not the
                // status.
                statusCode = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };

        // The policy is read when execute runs, so setRetryPolicy must be called before execute to
        // take effect.
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Returns this for chaining, as RootServer.get does before execute.
     */
    public Request setRetryPolicy(final RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }
}
