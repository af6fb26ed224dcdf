/*
 * Starts a timed grace period that later notifies an IGracePeriodReceiver with its id.
 */
package com.mirefen.roottriptracking.utility;

import java.util.UUID;

public interface IGracePeriodTimer {
    void startGracePeriod(final UUID id, final int durationSeconds, final IGracePeriodReceiver receiver);
}
