/*
 * Holds store-locator settings, a search-results flag plus an optional map start position and
 * zoom, and build() produces a StoreLocatorConfiguration.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class MetricBuilder {
    private Boolean showStoreNameInSearchResults;
    private Double defaultMapInitLatitude;
    private Integer defaultZoom;
    private Double defaultMapInitialLongitude;

    public final void setShowStoreNameInSearchResults(Boolean showStoreNameInSearchResults) {
        this.showStoreNameInSearchResults = showStoreNameInSearchResults;
    }

    /**
     * Example: setting latitude but not longitude produces a configuration with that latitude and
     * a null longitude.
     */
    public final void setDefaultMapInitLatitude(Double defaultMapInitLatitude) {
        this.defaultMapInitLatitude = defaultMapInitLatitude;
    }

    public final void setDefaultZoom(Integer defaultZoom) {
        this.defaultZoom = defaultZoom;
    }

    public final void setDefaultMapInitialLongitude(Double defaultMapInitialLongitude) {
        this.defaultMapInitialLongitude = defaultMapInitialLongitude;
    }

    @NotNull
    public final StoreLocatorConfiguration build() {
        // Only showStoreNameInSearchResults falls back to a default. defaultZoom,
        // defaultMapInitLatitude and defaultMapInitialLongitude are passed as given, null included.
        Boolean showStoreNameInSearchResults = this.showStoreNameInSearchResults;
        boolean defaultShowStoreNameInSearchResults = showStoreNameInSearchResults != null ? showStoreNameInSearchResults : new StoreLocatorConfiguration().getShowStoreNameInSearchResults();
        // defaultZoom and the two coordinates here are the builder's own fields read directly, not
        // resolved values; latitude precedes longitude, and both are Double, so a swap would
        // compile.
        return new StoreLocatorConfiguration(defaultShowStoreNameInSearchResults, defaultZoom, defaultMapInitLatitude, defaultMapInitialLongitude);
    }
}
