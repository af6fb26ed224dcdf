package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Optional overrides for ChallengesConfiguration; a null flag keeps that configuration's default.
 */
public final class FeatureFlagsBuilder {

    private Boolean animated;
    private Boolean enabled;
    private Boolean highlighted;
    private Boolean tracked;
    private Boolean compact;
    private dates.ExpiryDateFormat palette;
    private Boolean dismissible;

    @NotNull
    public final ChallengesConfiguration build() {
        // Field names do not match the flags they set. enabled shows challenges, highlighted the
        // progress bar, animated the timer and compact the description. dismissible shows the
        // expiry and tracked the rewards link. Mask 127 is 2^7 − 1 over the seven arguments.
        return new ChallengesConfiguration(this.enabled != null ? this.enabled.booleanValue() : new ChallengesConfiguration().getShowChallenges(),
            this.highlighted != null ? this.highlighted.booleanValue() : new ChallengesConfiguration().getShowProgressBar(),
            this.palette != null ? this.palette : new ChallengesConfiguration().getExpiryDateFormat(),
            this.animated != null ? this.animated.booleanValue() : new ChallengesConfiguration().getShowTimer(),
            this.compact != null ? this.compact.booleanValue() : new ChallengesConfiguration().getShowDescription(),
            this.dismissible != null ? this.dismissible.booleanValue() : new ChallengesConfiguration().getShowExpiry(),
            this.tracked != null ? this.tracked.booleanValue() : new ChallengesConfiguration().getShowRewardsLink()
        );
    }

    /**
     * Setting null clears the override, so build() uses the default again.
     */
    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setHighlighted(Boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setPalette(dates.ExpiryDateFormat palette) {
        this.palette = palette;
    }

    public final void setDismissible(Boolean dismissible) {
        this.dismissible = dismissible;
    }

    public final void setAnimated(Boolean animated) {
        this.animated = animated;
    }

    public final void setCompact(Boolean compact) {
        this.compact = compact;
    }

    public final void setTracked(Boolean tracked) {
        this.tracked = tracked;
    }
}
