/*
 * Builds a RewardsConfiguration from four optional reward settings: enabled flag, history URL,
 * expiry date format and an additional-content flag. build keeps any value that was set and takes
 * each missing one from a new no-argument RewardsConfiguration. The result is what
 * PageConfigBuilder.setRewardsConfiguration accepts.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class TokenConfigBuilder {

    private dates.ExpiryDateFormat rewardsExpiryDateFormat;
    /**
     * Stored as given with no URL validation; only null falls back to the default.
     */
    private String rewardsHistoryUrl;
    private Boolean shouldShowAdditionalRewardContent;
    private Boolean rewardsEnabled;

    /**
     * Arguments run enabled, URL, format, then the extra-content flag. Example:
     * setRewardsEnabled(false) alone puts false first, whatever the default is.
     */
    @NotNull
    public final RewardsConfiguration build() {
        // Mask 15 is 2^4 − 1 over four arguments.
        return new RewardsConfiguration(
            this.rewardsEnabled != null ? this.rewardsEnabled.booleanValue() : new RewardsConfiguration().getRewardsEnabled(),
            this.rewardsHistoryUrl != null ? this.rewardsHistoryUrl : new RewardsConfiguration().getRewardsHistoryUrl(),
            this.rewardsExpiryDateFormat != null ? this.rewardsExpiryDateFormat : new RewardsConfiguration().getRewardsExpiryDateFormat(),
            this.shouldShowAdditionalRewardContent != null ? this.shouldShowAdditionalRewardContent.booleanValue() : new RewardsConfiguration().getShouldShowAdditionalRewardContent()
        );
    }

    public final void setRewardsEnabled(Boolean rewardsEnabled) {
        this.rewardsEnabled = rewardsEnabled;
    }

    public final void setRewardsExpiryDateFormat(dates.ExpiryDateFormat rewardsExpiryDateFormat) {
        this.rewardsExpiryDateFormat = rewardsExpiryDateFormat;
    }

    public final void setRewardsHistoryUrl(String rewardsHistoryUrl) {
        this.rewardsHistoryUrl = rewardsHistoryUrl;
    }

    public final void setShouldShowAdditionalRewardContent(Boolean shouldShowAdditionalRewardContent) {
        this.shouldShowAdditionalRewardContent = shouldShowAdditionalRewardContent;
    }
}
