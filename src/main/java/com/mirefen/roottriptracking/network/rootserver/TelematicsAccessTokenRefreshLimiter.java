/*
 * Process-wide static throttle called on 401 responses: refresh stamps the current time only if at
 * least an hour has passed since the previous stamp. The start value of 0 means the first call
 * always stamps.
 */
package com.mirefen.roottriptracking.network.rootserver;

import com.mirefen.roottriptracking.environment.EnvironmentConfiguration;

public class TelematicsAccessTokenRefreshLimiter {
    private static final long REFRESH_RETRY_LIMIT = 60 * 60 * 1000; //one hour
    private static volatile long lastTimeFetchedMillis = 0;

    public static synchronized void refresh(EnvironmentConfiguration environmentConfiguration) {
        // synchronized makes the check and the stamp one step across threads.
        if (!retryLimitReached()) {
            lastTimeFetchedMillis = System.currentTimeMillis();
        }
    }

    private static boolean retryLimitReached() {
        return (System.currentTimeMillis() - lastTimeFetchedMillis) < REFRESH_RETRY_LIMIT;
    }
}
