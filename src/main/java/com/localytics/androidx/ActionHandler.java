package com.localytics.androidx;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers the SDK's handlers share.
 */
class ActionHandler {
    private ActionHandler() {
    }

    /** Closes without throwing; a failure is only logged. */
    static void closeQuietly(Closeable closeable, Logger logger) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            if (logger != null) logger.logException(Logger.LogLevel.WARN, "Failed to close stream", e);
        }
    }
}
