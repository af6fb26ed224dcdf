package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Optional overrides for RewardsConfiguration; a null field keeps that field's default.
 */
public final class TokenConfigBuilder {

    private dates.ExpiryDateFormat palette;
    private String label;
    private Boolean highlighted;
    private Boolean enabled;

    @NotNull
    public final RewardsConfiguration build() {
        // label fills the rewards history URL and highlighted the additional reward content flag.
        // Mask 15 is 2^4 − 1 over four arguments.
        return new RewardsConfiguration(
            this.enabled != null ? this.enabled.booleanValue() : new RewardsConfiguration().getRewardsEnabled(),
            this.label != null ? this.label : new RewardsConfiguration().getRewardsHistoryUrl(),
            this.palette != null ? this.palette : new RewardsConfiguration().getRewardsExpiryDateFormat(),
            this.highlighted != null ? this.highlighted.booleanValue() : new RewardsConfiguration().getShouldShowAdditionalRewardContent()
        );
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setPalette(dates.ExpiryDateFormat palette) {
        this.palette = palette;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setHighlighted(Boolean highlighted) {
        this.highlighted = highlighted;
    }
}
