/*
 * Callback invoked when the grace period started for an id has elapsed.
 */
package com.mirefen.roottriptracking.utility;

import java.util.UUID;

public interface IGracePeriodReceiver {
    void handleGracePeriodComplete(final UUID id);
}
