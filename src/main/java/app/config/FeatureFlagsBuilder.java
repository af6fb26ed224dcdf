/*
 * Accumulates optional challenge display settings through setters and turns them into a
 * ChallengesConfiguration in build. Fields start null, meaning unset, and build swaps each
 * still-null field for the matching getter value of a freshly made no-argument
 * ChallengesConfiguration. Only explicitly set values override those defaults. Setters may be
 * called in any order and repeatedly; the last call wins, and passing null brings the default
 * back.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class FeatureFlagsBuilder {

    /**
     * Boxed types let null stand for unset, separate from an explicit false.
     */
    private Boolean showTimer;
    private Boolean showChallenges;
    private Boolean showProgressBar;
    private Boolean showRewardsLink;
    private Boolean showDescription;
    private dates.ExpiryDateFormat expiryDateFormat;
    private Boolean showExpiry;

    /**
     * Arguments go by constructor position, not field order: showChallenges first, showRewardsLink
     * last. Example: with only setShowTimer(false) called, the fourth argument is false and the
     * other six come from defaults. Each missing value makes its own default instance, so an
     * untouched builder creates seven throwaway ChallengesConfiguration objects.
     */
    @NotNull
    public final ChallengesConfiguration build() {
        // Mask 127 is 2^7 − 1 over the seven arguments.
        return new ChallengesConfiguration(this.showChallenges != null ? this.showChallenges.booleanValue() : new ChallengesConfiguration().getShowChallenges(),
            this.showProgressBar != null ? this.showProgressBar.booleanValue() : new ChallengesConfiguration().getShowProgressBar(),
            this.expiryDateFormat != null ? this.expiryDateFormat : new ChallengesConfiguration().getExpiryDateFormat(),
            this.showTimer != null ? this.showTimer.booleanValue() : new ChallengesConfiguration().getShowTimer(),
            this.showDescription != null ? this.showDescription.booleanValue() : new ChallengesConfiguration().getShowDescription(),
            this.showExpiry != null ? this.showExpiry.booleanValue() : new ChallengesConfiguration().getShowExpiry(),
            this.showRewardsLink != null ? this.showRewardsLink.booleanValue() : new ChallengesConfiguration().getShowRewardsLink()
        );
    }

    public final void setShowChallenges(Boolean showChallenges) {
        this.showChallenges = showChallenges;
    }

    public final void setShowProgressBar(Boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public final void setExpiryDateFormat(dates.ExpiryDateFormat expiryDateFormat) {
        this.expiryDateFormat = expiryDateFormat;
    }

    public final void setShowExpiry(Boolean showExpiry) {
        this.showExpiry = showExpiry;
    }

    public final void setShowTimer(Boolean showTimer) {
        this.showTimer = showTimer;
    }

    public final void setShowDescription(Boolean showDescription) {
        this.showDescription = showDescription;
    }

    public final void setShowRewardsLink(Boolean showRewardsLink) {
        this.showRewardsLink = showRewardsLink;
    }
}
