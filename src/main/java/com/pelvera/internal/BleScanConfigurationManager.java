package com.pelvera.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * This class keeps track of the global scan configuration setting.
 */
class BleScanConfigurationManager {
    // This interface will inform listeners of a change concerning scan settings
    public interface Listener {
        void configurationChanged(BleScanConfiguration configuration);
    }

    // This is the scan configuration
    private BleScanConfiguration mScanConfiguration;

    // These are the objects listening in on a scan configuration change
    private Set<Listener> mListeners = new HashSet<>();

    public BleScanConfiguration getScanConfiguration() {
        return mScanConfiguration;
    }

    /**
     * Sets the scan configuration, and fires off an event notifying registered listeners.
     *
     * @param scanConfiguration The configuration.
     */
    public void setScanConfiguration(BleScanConfiguration scanConfiguration) {
        // Only the change from no configuration to one records a set event. Replacing one
        // configuration with another records nothing.
        if ( mScanConfiguration == null && scanConfiguration != null ) {
            // Set scan Configuration event
            new TrackedEvent("setScanSettings")
                    .addParam("settings", scanConfiguration)
                    .record();
        }
        // The clear event is recorded only when an existing configuration is replaced by null.
        if (mScanConfiguration != null && scanConfiguration == null) {
            // Clear scan configuration event
            new TrackedEvent("clearScanSettings")
                    .record();
        }
        // The field is assigned before listeners run, so getScanConfiguration returns the new
        // value inside their callbacks.
        mScanConfiguration = scanConfiguration;

        // Listeners are notified on every call, even when the value is unchanged or null.
        for (Listener listener : mListeners) {
            listener.configurationChanged(scanConfiguration);
        }
    }

    /**
     * Adds the provided listener.
     *
     * @param listener The listener.
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Removes the provided listener.
     *
     * @param listener The listener.
     */
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public static BleScanConfigurationManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class creates the instance lazily on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    static class SingletonHolder {
        public static final BleScanConfigurationManager INSTANCE = new BleScanConfigurationManager();

        private SingletonHolder() {}
    }

    private BleScanConfigurationManager() {}
}
