package app.config;

import org.jetbrains.annotations.NotNull;

public final class MetricBuilder {
    private Boolean enabled;
    private Double ratio;
    private Integer sampleCount;
    private Double threshold;

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public final void setSampleCount(Integer sampleCount) {
        this.sampleCount = sampleCount;
    }

    public final void setThreshold(Double threshold) {
        this.threshold = threshold;
    }

    @NotNull
    public final StoreLocatorConfiguration build() {
        // Only enabled, the store-name-in-results flag, falls back to a default. sampleCount,
        // ratio and threshold are passed as given, null included.
        Boolean enabled = this.enabled;
        boolean defaultShowStoreNameInSearchResults = enabled != null ? enabled : new StoreLocatorConfiguration().getShowStoreNameInSearchResults();
        return new StoreLocatorConfiguration(defaultShowStoreNameInSearchResults, sampleCount, ratio, threshold);
    }
}
