package app.config;

import app.config.NavigationDestination.ExternalUrl;

import org.jetbrains.annotations.NotNull;

public final class ToggleBuilder {
    private Boolean debug;
    private Integer level;
    private Boolean verbose;

    public final void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public final void setLevel(Integer level) {
        this.level = level;
    }

    public final void setVerbose(Boolean verbose) {
        this.verbose = verbose;
    }

    // Accepted but not stored.
    public final void setLogSink(ExternalUrl logSink) {
    }

    // Accepted but not stored.
    public final void setMetricsSink(ExternalUrl metricsSink) {
    }

    @NotNull
    public final EcommConfiguration build() {
        // debug enables ecomm, verbose enables product card v2, and level sets the maximum cart
        // badge count. The third and fourth constructor arguments are always passed as null.
        Boolean debug = this.debug;
        boolean defaultEcommEnabled = debug != null ? debug : new EcommConfiguration().getEcommEnabled();
        debug = this.verbose;
        boolean defaultProductCardV2Enabled = debug != null ? debug : new EcommConfiguration().getProductCardV2Enabled();

        Integer level = this.level;
        int defaultMaxCartBadgeCount = level != null ? level : new EcommConfiguration().getMaxCartBadgeCount();
        return new EcommConfiguration(defaultEcommEnabled, defaultProductCardV2Enabled, null, null, defaultMaxCartBadgeCount);
    }
}
