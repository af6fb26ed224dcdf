package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Assembles a LoyaltyConfiguration from section configs; any unset section takes
 * LoyaltyConfiguration's default.
 */
public final class PageConfigBuilder {

    private RebatesConfiguration theme;
    private RewardsConfiguration token;
    private ChallengesConfiguration flags;
    private DealsConfiguration action;
    private CouponsConfiguration route;
    private WalletConfig profile;

    @NotNull
    public final LoyaltyConfiguration build() {
        // Names map by position: profile is the wallet, token rewards, flags challenges, route
        // coupons, theme rebates and action deals. Mask 63 is 2^6 − 1 over the six arguments.
        return new LoyaltyConfiguration(this.profile != null ? this.profile : new LoyaltyConfiguration().getWalletConfig(),
            this.token != null ? this.token : new LoyaltyConfiguration().getRewardsConfiguration(),
            this.flags != null ? this.flags : new LoyaltyConfiguration().getChallengesConfiguration(),
            this.route != null ? this.route : new LoyaltyConfiguration().getCouponsConfiguration(),
            this.theme != null ? this.theme : new LoyaltyConfiguration().getRebatesConfiguration(),
            this.action != null ? this.action : new LoyaltyConfiguration().getDealsConfiguration()
        );
    }

    public final void setFlags(ChallengesConfiguration flags) {
        this.flags = flags;
    }

    public final void setRoute(CouponsConfiguration route) {
        this.route = route;
    }

    public final void setAction(DealsConfiguration action) {
        this.action = action;
    }

    public final void setTheme(RebatesConfiguration theme) {
        this.theme = theme;
    }

    public final void setToken(RewardsConfiguration token) {
        this.token = token;
    }

    public final void setProfile(WalletConfig profile) {
        this.profile = profile;
    }
}
