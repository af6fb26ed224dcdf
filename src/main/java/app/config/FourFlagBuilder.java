/*
 * Collects four optional product flag-icon switches, and build() produces the
 * FlagIconConfiguration that PolicyConfigBuilder accepts through setFlagIconConfiguration. Each
 * unset switch is taken from a fresh default FlagIconConfiguration, one default instance per
 * missing switch.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class FourFlagBuilder {
    private Boolean productSaleFlagIconEnabled;
    private Boolean productLoyaltyFlagIconEnabled;
    private Boolean productAttributeFlagIconEnabled;
    private Boolean productCurrencyFlagIconEnabled;

    /**
     * Setters accept null, which restores the default at build time rather than turning the icon
     * off.
     */
    public final void setProductSaleFlagIconEnabled(Boolean productSaleFlagIconEnabled) {
        this.productSaleFlagIconEnabled = productSaleFlagIconEnabled;
    }

    public final void setProductLoyaltyFlagIconEnabled(Boolean productLoyaltyFlagIconEnabled) {
        this.productLoyaltyFlagIconEnabled = productLoyaltyFlagIconEnabled;
    }

    public final void setProductAttributeFlagIconEnabled(Boolean productAttributeFlagIconEnabled) {
        this.productAttributeFlagIconEnabled = productAttributeFlagIconEnabled;
    }

    public final void setProductCurrencyFlagIconEnabled(Boolean productCurrencyFlagIconEnabled) {
        this.productCurrencyFlagIconEnabled = productCurrencyFlagIconEnabled;
    }

    @NotNull
    public final FlagIconConfiguration build() {
        // Fields are read in the constructor's order (sale, loyalty, currency, attribute), not the
        // field declaration order.
        Boolean productSaleFlagIconEnabled = this.productSaleFlagIconEnabled;
        // Example: set sale to true and leave the rest null, and the result is true for sale and
        // the default values for loyalty, currency and attribute.
        boolean defaultSaleFlagIconEnabled = productSaleFlagIconEnabled != null ? productSaleFlagIconEnabled : new FlagIconConfiguration().getProductSaleFlagIconEnabled();
        Boolean productLoyaltyFlagIconEnabled = this.productLoyaltyFlagIconEnabled;
        boolean defaultLoyaltyFlagIconEnabled = productLoyaltyFlagIconEnabled != null ? productLoyaltyFlagIconEnabled : new FlagIconConfiguration().getProductLoyaltyFlagIconEnabled();
        Boolean productCurrencyFlagIconEnabled = this.productCurrencyFlagIconEnabled;
        boolean defaultCurrencyFlagIconEnabled = productCurrencyFlagIconEnabled != null ? productCurrencyFlagIconEnabled : new FlagIconConfiguration().getProductCurrencyFlagIconEnabled();
        Boolean productAttributeFlagIconEnabled = this.productAttributeFlagIconEnabled;
        boolean defaultAttributeFlagIconEnabled = productAttributeFlagIconEnabled != null ? productAttributeFlagIconEnabled : new FlagIconConfiguration().getProductAttributeFlagIconEnabled();
        // All four arguments are booleans, so the constructor order must be kept by hand; swapping
        // currency and attribute would compile and silently exchange the two settings.
        return new FlagIconConfiguration(defaultSaleFlagIconEnabled, defaultLoyaltyFlagIconEnabled, defaultCurrencyFlagIconEnabled, defaultAttributeFlagIconEnabled);
    }
}
