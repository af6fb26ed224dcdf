/*
 * Collects app-rating settings as nullable boxed values and turns them into an
 * AppRatingConfiguration in build(). Each setter only stores its argument, so setters may be
 * called in any order and any number of times, and the last value wins. build() resolves each
 * field separately: a set value is used as is, and a null is replaced by the matching getter of a
 * freshly constructed default AppRatingConfiguration.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class CounterConfigBuilder {
    private Integer purchasedRewardCountForRating;
    private Integer clippedCouponCountForRating;
    private Integer redeemedCouponCountForRating;
    private Boolean appRatingEnabled;
    private Integer requestDelayDays;
    private Integer userSessionCount;

    public final void setPurchasedRewardCountForRating(Integer purchasedRewardCountForRating) {
        this.purchasedRewardCountForRating = purchasedRewardCountForRating;
    }

    public final void setAppRatingEnabled(Boolean appRatingEnabled) {
        this.appRatingEnabled = appRatingEnabled;
    }

    public final void setClippedCouponCountForRating(Integer clippedCouponCountForRating) {
        this.clippedCouponCountForRating = clippedCouponCountForRating;
    }

    public final void setRedeemedCouponCountForRating(Integer redeemedCouponCountForRating) {
        this.redeemedCouponCountForRating = redeemedCouponCountForRating;
    }

    public final void setRequestDelayDays(Integer requestDelayDays) {
        this.requestDelayDays = requestDelayDays;
    }

    public final void setUserSessionCount(Integer userSessionCount) {
        this.userSessionCount = userSessionCount;
    }

    @NotNull
    public final AppRatingConfiguration build() {
        Boolean appRatingEnabled = this.appRatingEnabled;
        // Example: if only appRatingEnabled is set to false, the result carries false there and
        // the default configuration's values for all five counts.
        boolean defaultAppRatingEnabled = appRatingEnabled != null ? appRatingEnabled : new AppRatingConfiguration().getAppRatingEnabled();
        // The count local is reused.
        Integer count = this.clippedCouponCountForRating;
        // Unboxing happens only on the non-null branch, so an unset count never throws; one
        // default AppRatingConfiguration is created per missing field, up to six in one build.
        int defaultClippedCouponCountForRating = count != null ? count : new AppRatingConfiguration().getClippedCouponCountForRating();
        count = this.redeemedCouponCountForRating;
        int defaultRedeemedCouponCountForRating = count != null ? count : new AppRatingConfiguration().getRedeemedCouponCountForRating();
        count = this.userSessionCount;
        int defaultUserSessionCount = count != null ? count : new AppRatingConfiguration().getUserSessionCount();
        count = this.purchasedRewardCountForRating;
        int defaultPurchasedRewardCountForRating = count != null ? count : new AppRatingConfiguration().getPurchasedRewardCountForRating();
        count = this.requestDelayDays;
        int defaultRequestDelayDays = count != null ? count : new AppRatingConfiguration().getRequestDelayDays();
        // Constructor order differs from setter order: enabled flag, clipped, redeemed, session
        // count, purchased, delay days; swapping two int arguments would still compile and
        // silently mix the counts.
        return
                new AppRatingConfiguration(defaultAppRatingEnabled, defaultClippedCouponCountForRating, defaultRedeemedCouponCountForRating, defaultUserSessionCount, defaultPurchasedRewardCountForRating, defaultRequestDelayDays);
    }
}
