/*
 * Collects two e-commerce switches and a cart badge limit, and build() returns an
 * EcommConfiguration, filling each unset value from a default EcommConfiguration.
 */
package app.config;

import app.config.NavigationDestination.ExternalUrl;

import org.jetbrains.annotations.NotNull;

public final class ToggleBuilder {
    private Boolean ecommEnabled;
    private Integer maxCartBadgeCount;
    private Boolean productCardV2Enabled;

    public final void setEcommEnabled(Boolean ecommEnabled) {
        this.ecommEnabled = ecommEnabled;
    }

    public final void setMaxCartBadgeCount(Integer maxCartBadgeCount) {
        this.maxCartBadgeCount = maxCartBadgeCount;
    }

    public final void setProductCardV2Enabled(Boolean productCardV2Enabled) {
        this.productCardV2Enabled = productCardV2Enabled;
    }

    // Accepted but not stored.
    public final void setAddNewAddressUrl(ExternalUrl addNewAddressUrl) {
    }

    // Accepted but not stored.
    public final void setCheckoutUrl(ExternalUrl checkoutUrl) {
    }

    @NotNull
    public final EcommConfiguration build() {
        // The third and fourth constructor arguments are always passed as null.
        Boolean flag = this.ecommEnabled;
        // Each switch falls back separately, so enabling productCardV2Enabled alone leaves
        // ecommEnabled at its default.
        boolean defaultEcommEnabled = flag != null ? flag : new EcommConfiguration().getEcommEnabled();
        flag = this.productCardV2Enabled;
        boolean defaultProductCardV2Enabled = flag != null ? flag : new EcommConfiguration().getProductCardV2Enabled();

        Integer maxCartBadgeCount = this.maxCartBadgeCount;
        // Example: setMaxCartBadgeCount(99) with nothing else set gives 99 as the fifth argument
        // and default values for both switches; zero or negative counts are passed on as given.
        int defaultMaxCartBadgeCount = maxCartBadgeCount != null ? maxCartBadgeCount : new EcommConfiguration().getMaxCartBadgeCount();
        return new EcommConfiguration(defaultEcommEnabled, defaultProductCardV2Enabled, null, null, defaultMaxCartBadgeCount);
    }
}
