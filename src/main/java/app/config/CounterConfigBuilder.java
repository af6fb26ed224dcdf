package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Builds app rating settings. Each null field takes the default configuration's value, and set
 * Integer fields are unboxed to int.
 */
public final class CounterConfigBuilder {
    private Integer batch;
    private Integer limit;
    private Integer retries;
    private Boolean enabled;
    private Integer timeout;
    private Integer window;

    public final void setBatch(Integer batch) {
        this.batch = batch;
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setLimit(Integer limit) {
        this.limit = limit;
    }

    public final void setRetries(Integer retries) {
        this.retries = retries;
    }

    public final void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public final void setWindow(Integer window) {
        this.window = window;
    }

    @NotNull
    public final AppRatingConfiguration build() {
        Boolean enabled = this.enabled;
        boolean defaultAppRatingEnabled = enabled != null ? enabled : new AppRatingConfiguration().getAppRatingEnabled();
        // The limit local is reused. limit is the clipped coupon count, retries the redeemed
        // coupon count, window the user session count, batch the purchased reward count, and
        // timeout the request delay in days.
        Integer limit = this.limit;
        int defaultClippedCouponCountForRating = limit != null ? limit : new AppRatingConfiguration().getClippedCouponCountForRating();
        limit = this.retries;
        int defaultRedeemedCouponCountForRating = limit != null ? limit : new AppRatingConfiguration().getRedeemedCouponCountForRating();
        limit = this.window;
        int defaultUserSessionCount = limit != null ? limit : new AppRatingConfiguration().getUserSessionCount();
        limit = this.batch;
        int defaultPurchasedRewardCountForRating = limit != null ? limit : new AppRatingConfiguration().getPurchasedRewardCountForRating();
        limit = this.timeout;
        int defaultRequestDelayDays = limit != null ? limit : new AppRatingConfiguration().getRequestDelayDays();
        return
                new AppRatingConfiguration(defaultAppRatingEnabled, defaultClippedCouponCountForRating, defaultRedeemedCouponCountForRating, defaultUserSessionCount, defaultPurchasedRewardCountForRating, defaultRequestDelayDays);
    }
}
