/*
 * Decides, after a RetryableRequest fails, whether to send it again; if so, a new thread may wait,
 * then re-executes it, and otherwise the failure goes to the request's onFailure. Retrying stops
 * once the request's attempt count reaches maxAttempts or the status is one of the client errors
 * listed in validRetryStatusCode. Status 0 means no network response and is retried.
 */
package com.mirefen.roottriptracking.network.rootserver;

import android.os.SystemClock;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

public class RetryStrategy {
    /**
     * Scale in milliseconds for the quadratic backoff in sleepAmount.
     */
    private final static int SLEEP_AMOUNT_MULTIPLIER = 7 * 1000;
    /**
     * Used by the no-argument constructor.
     */
    private int maxAttempts = 25;

    public RetryStrategy(final int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public RetryStrategy() {

    }

    public void attemptRetry(VolleyError error, final RetryableRequest request, final RequestQueue requestQueue) {
        if (shouldRetry(request, error)) {
            // A new thread keeps the sleep off the thread that delivered the error.
            Thread retryThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Waits only on even counts: 0 gives 0 ms, 2 gives 2*2*7000 = 28000 ms, 4
                    // gives 112000 ms; odd counts resend at once.
                    if (shouldSleep(request)) {
                        SystemClock.sleep(sleepAmount(request));
                    }
                    // Incremented before resending so the next failure sees the updated count.
                    request.incrementRetryAttempts();
                    request.execute(requestQueue);
                }
            });
            retryThread.start();
        } else {
            request.onFailure(new Response(error, getStatusCode(error)));
        }
    }

    private boolean shouldRetry(RetryableRequest request, VolleyError error) {
        return hasRemainingAttempts(request) && validRetryStatusCode(getStatusCode(error));
    }

    private boolean hasRemainingAttempts(RetryableRequest request) {
        return request.getRetryAttempts() < maxAttempts;
    }

    private boolean validRetryStatusCode(int statusCode) {
        switch (statusCode) {
            case 400:
            case 401:
            case 403:
            case 404:
            case 409:
                return false;
        }

        return true;
    }

    private int getStatusCode(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // 0 stands for no network response and is not in the non-retry list.
        return networkResponse == null ? 0 : networkResponse.statusCode;
    }

    private int sleepAmount(RetryableRequest request) {
        return request.getRetryAttempts() * request.getRetryAttempts() * SLEEP_AMOUNT_MULTIPLIER;
    }

    private boolean shouldSleep(RetryableRequest request) {
        return request.getRetryAttempts() % 2 == 0;
    }
}
