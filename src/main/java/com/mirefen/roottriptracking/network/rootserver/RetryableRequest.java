/*
 * Base class for a request that reports its final result through abstract onSuccess and onFailure
 * and hands retries to a RetryStrategy. execute sends one Volley JsonObjectRequest with Volley's
 * own retries turned off. On error, scheduleRetry passes this instance to the strategy, which may
 * call incrementRetryAttempts and execute again with the same method, url, params and headers, so
 * one object is reused across all attempts and retryAttempts keeps growing. RootServer's anonymous
 * subclasses map these callbacks onto IPostCompletion.
 */
package com.mirefen.roottriptracking.network.rootserver;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public abstract class RetryableRequest {
    public static final int DEFAULT_TIMEOUT_MS = 30000;

    private final int method;
    private final String url;
    private final JSONObject params;
    private final Map<String, String> headers;
    private final RetryStrategy retryStrategy;
    /**
     * Changed from the retry thread and read by RetryStrategy to limit attempts and compute the
     * wait.
     */
    private int retryAttempts = 0;
    /**
     * Read on every execute, so a later setHttpTimeout also affects any later retry.
     */
    private int httpTimeoutMs = DEFAULT_TIMEOUT_MS;

    public RetryableRequest(final int method, final String url, final JSONObject params, final Map<String, String> headers) {
        // The default strategy allows up to 25 attempts.
        this(method, url, params, headers, new RetryStrategy());
    }

    public RetryableRequest(final int method, final String url, final JSONObject params, final Map<String, String> headers, final RetryStrategy retryStrategy) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.retryStrategy = retryStrategy;
    }

    public int getRetryAttempts() {
        return retryAttempts;
    }

    public void incrementRetryAttempts() {
        retryAttempts++;
    }

    public abstract void onSuccess(Response response);

    public abstract void onFailure(Response response);

    public void execute(RequestQueue requestQueue) {
        com.android.volley.Response.Listener<JSONObject> success = response -> deliverSuccess(response);
        com.android.volley.Response.ErrorListener errorListener = error -> scheduleRetry(requestQueue, error);

        JsonObjectRequest request = new JsonObjectRequest(method, url, params, success, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };

        applyRetryPolicy(request);
        requestQueue.add(request);
    }

    private void deliverSuccess(JSONObject response) {
        // The real status is not captured on success, so any 2xx reply is reported as 200.
        onSuccess(new Response(response, 200));
    }

    private void applyRetryPolicy(JsonObjectRequest request) {
        v2RetryPolicyWorkAround(request);
    }

    private void scheduleRetry(RequestQueue requestQueue, VolleyError error) {
        // The strategy calls onFailure itself once it gives up.
        retryStrategy.attemptRetry(error, this, requestQueue);
    }

    /**
     * Volley's DefaultRetryPolicy is used only for the timeout, with no retries; retries are
     * controlled by the RetryStrategy instead.
     */
    private void v2RetryPolicyWorkAround(JsonObjectRequest request) {
        request.setRetryPolicy(new DefaultRetryPolicy(
            httpTimeoutMs,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
    }

    /**
     * Call before execute to affect the first attempt; returns this for chaining.
     */
    public RetryableRequest setHttpTimeout(int timeout) {
        this.httpTimeoutMs = timeout;
        return this;
    }
}
