/*
 * Timestamped snapshot of network transport names and capability names, each held as a set of
 * strings.
 */
package com.mirefen.roottriptracking.models;

import java.util.Set;

public class NetworkCapabilityState {

    private final Set<String> transports;

    private final Set<String> capabilities;

    private final long timestamp;

    public NetworkCapabilityState(
            Set<String> transports,
            Set<String> capabilities,
            long timestamp
    ) {
        // The sets are stored as given, not copied. Later changes made through the caller's
        // references show up here, and the getters return the same instances.
        this.transports = transports;
        this.capabilities = capabilities;
        this.timestamp = timestamp;
    }

    public Set<String> getCapabilities() {
        return capabilities;
    }

    public Set<String> getTransports() {
        return transports;
    }

}
