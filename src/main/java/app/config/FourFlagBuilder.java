package app.config;

import org.jetbrains.annotations.NotNull;

public final class FourFlagBuilder {
    private Boolean alpha;
    private Boolean beta;
    private Boolean delta;
    private Boolean gamma;

    public final void setAlpha(Boolean alpha) {
        this.alpha = alpha;
    }

    public final void setBeta(Boolean beta) {
        this.beta = beta;
    }

    public final void setDelta(Boolean delta) {
        this.delta = delta;
    }

    public final void setGamma(Boolean gamma) {
        this.gamma = gamma;
    }

    @NotNull
    public final FlagIconConfiguration build() {
        // alpha sets the sale flag icon, beta loyalty, gamma currency and delta attribute. Fields
        // are read alpha, beta, gamma, delta to match the constructor order, not the field
        // declaration order.
        Boolean alpha = this.alpha;
        boolean defaultSaleFlagIconEnabled = alpha != null ? alpha : new FlagIconConfiguration().getProductSaleFlagIconEnabled();
        Boolean beta = this.beta;
        boolean defaultLoyaltyFlagIconEnabled = beta != null ? beta : new FlagIconConfiguration().getProductLoyaltyFlagIconEnabled();
        Boolean gamma = this.gamma;
        boolean defaultCurrencyFlagIconEnabled = gamma != null ? gamma : new FlagIconConfiguration().getProductCurrencyFlagIconEnabled();
        Boolean delta = this.delta;
        boolean defaultAttributeFlagIconEnabled = delta != null ? delta : new FlagIconConfiguration().getProductAttributeFlagIconEnabled();
        return new FlagIconConfiguration(defaultSaleFlagIconEnabled, defaultLoyaltyFlagIconEnabled, defaultCurrencyFlagIconEnabled, defaultAttributeFlagIconEnabled);
    }
}
