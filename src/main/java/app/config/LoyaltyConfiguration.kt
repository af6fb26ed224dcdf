/*
 * Groups the wallet, rewards, challenges, coupons, rebates and deals settings into one loyalty
 * configuration, each with its own default. Equality, hashing and string output run over those six
 * parts, so two instances match only when each part's own equals says they match.
 */
package app.config

class LoyaltyConfiguration(
    val walletConfig: WalletConfig = WalletConfig(),
    val rewardsConfiguration: RewardsConfiguration = RewardsConfiguration(),
    val challengesConfiguration: ChallengesConfiguration = ChallengesConfiguration(),
    val couponsConfiguration: CouponsConfiguration = CouponsConfiguration(),
    val rebatesConfiguration: RebatesConfiguration = RebatesConfiguration(),
    val dealsConfiguration: DealsConfiguration = DealsConfiguration(),
) {
    /**
     * Passes the six part configurations to the primary constructor, in the same order.
     */
    constructor(
        walletConfig: WalletConfig,
        rewardsConfiguration: RewardsConfiguration,
        challengesConfig: ChallengesConfiguration,
        couponsConfiguration: CouponsConfiguration,
        rebatesConfig: RebatesConfiguration,
        dealsConfig: DealsConfiguration,
        rewardsHelpExternalUrl: String,
    ) : this(walletConfig, rewardsConfiguration, challengesConfig, couponsConfiguration, rebatesConfig, dealsConfig)

    companion object {
        // Builds every part from its own default constructor.
        fun createDefault(): LoyaltyConfiguration {
            return LoyaltyConfiguration()
        }
    }

    /**
     * Checks the parts in declaration order and returns false at the first one that differs;
     * ChallengesConfiguration matches only when both refer to the same instance, since it keeps
     * identity equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoyaltyConfiguration) return false

        if (walletConfig != other.walletConfig) return false
        if (rewardsConfiguration != other.rewardsConfiguration) return false
        if (challengesConfiguration != other.challengesConfiguration) return false
        if (couponsConfiguration != other.couponsConfiguration) return false
        if (rebatesConfiguration != other.rebatesConfiguration) return false
        if (dealsConfiguration != other.dealsConfiguration) return false

        return true
    }

    /**
     * Combines the six part hashes with multiplier 31, in the same order that equals compares
     * them.
     */
    override fun hashCode(): Int {
        var result = walletConfig.hashCode()
        result = 31 * result + rewardsConfiguration.hashCode()
        result = 31 * result + challengesConfiguration.hashCode()
        result = 31 * result + couponsConfiguration.hashCode()
        result = 31 * result + rebatesConfiguration.hashCode()
        result = 31 * result + dealsConfiguration.hashCode()
        return result
    }

    /**
     * Prints each part through its own toString.
     */
    override fun toString(): String {
        return "LoyaltyConfiguration(walletConfig=$walletConfig, rewardsConfiguration=$rewardsConfiguration, challengesConfiguration=$challengesConfiguration, couponsConfiguration=$couponsConfiguration, rebatesConfiguration=$rebatesConfiguration, dealsConfiguration=$dealsConfiguration)"
    }

}
