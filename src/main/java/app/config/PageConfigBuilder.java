/*
 * Assembles a LoyaltyConfiguration from six optional section configurations. Each setter stores a
 * reference. build passes set values through and, for each field left null, asks a new no-argument
 * LoyaltyConfiguration for its default. Several sections it accepts, such as
 * ChallengesConfiguration, RewardsConfiguration and WalletConfig, are what FeatureFlagsBuilder,
 * TokenConfigBuilder and ProfileConfigBuilder produce, so those are built first and their results
 * passed in here.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class PageConfigBuilder {

    private RebatesConfiguration rebatesConfiguration;
    private RewardsConfiguration rewardsConfiguration;
    private ChallengesConfiguration challengesConfiguration;
    private DealsConfiguration dealsConfiguration;
    private CouponsConfiguration couponsConfiguration;
    private WalletConfig walletConfig;

    /**
     * Argument order is wallet, rewards, challenges, coupons, rebates, deals, which differs from
     * field order. Example: with only setDealsConfiguration(d) called, d becomes the sixth
     * argument and the other five are defaults. Calling setDealsConfiguration(null) afterwards
     * brings the default back.
     */
    @NotNull
    public final LoyaltyConfiguration build() {
        // Mask 63 is 2^6 − 1 over the six arguments.
        return new LoyaltyConfiguration(this.walletConfig != null ? this.walletConfig : new LoyaltyConfiguration().getWalletConfig(),
            this.rewardsConfiguration != null ? this.rewardsConfiguration : new LoyaltyConfiguration().getRewardsConfiguration(),
            this.challengesConfiguration != null ? this.challengesConfiguration : new LoyaltyConfiguration().getChallengesConfiguration(),
            this.couponsConfiguration != null ? this.couponsConfiguration : new LoyaltyConfiguration().getCouponsConfiguration(),
            this.rebatesConfiguration != null ? this.rebatesConfiguration : new LoyaltyConfiguration().getRebatesConfiguration(),
            this.dealsConfiguration != null ? this.dealsConfiguration : new LoyaltyConfiguration().getDealsConfiguration()
        );
    }

    public final void setChallengesConfiguration(ChallengesConfiguration challengesConfiguration) {
        this.challengesConfiguration = challengesConfiguration;
    }

    public final void setCouponsConfiguration(CouponsConfiguration couponsConfiguration) {
        this.couponsConfiguration = couponsConfiguration;
    }

    public final void setDealsConfiguration(DealsConfiguration dealsConfiguration) {
        this.dealsConfiguration = dealsConfiguration;
    }

    public final void setRebatesConfiguration(RebatesConfiguration rebatesConfiguration) {
        this.rebatesConfiguration = rebatesConfiguration;
    }

    public final void setRewardsConfiguration(RewardsConfiguration rewardsConfiguration) {
        this.rewardsConfiguration = rewardsConfiguration;
    }

    public final void setWalletConfig(WalletConfig walletConfig) {
        this.walletConfig = walletConfig;
    }
}
