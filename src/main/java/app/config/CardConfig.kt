/*
 * Describes how a card lays out its top, middle, bottom and background areas, each picked from a
 * closed set of variants. Equality, hashing and string output are written out by hand over all
 * four fields, so two cards match whenever each area matches.
 */
package app.config

/**
 * Defaults give a card with no rewards on top, an empty middle, an id at the bottom and the
 * default background.
 */
class CardConfig(
    val topConfig: TopConfig = TopConfig.NoRewards,
    val middleConfig: MiddleConfig = MiddleConfig.None,
    val bottomConfig: BottomConfig = BottomConfig.Id,
    val backgroundConfig: BackgroundConfig = BackgroundConfig.DefaultCard
) {
    sealed class TopConfig {
        data object NoRewards : TopConfig()
        data object NoCoupons : TopConfig()
        data object NoRewardsAndNoCoupons : TopConfig()
        data object AllElements : TopConfig()
    }

    sealed class MiddleConfig {
        data object None : MiddleConfig()
        data object NoProgressBar : MiddleConfig()
        data object NoExpiry : MiddleConfig()
        data object AllElements : MiddleConfig()
    }

    sealed class BottomConfig {
        data object Barcode : BottomConfig()
        data object Id : BottomConfig()
        /**
         * Being a data class, a banner compares by threshold: Banner() equals Banner(1500), but
         * Banner(2000) differs.
         */
        data class Banner(val pointsThreshold: Int = 1500) : BottomConfig()
        data class DynamicBanner(val pointsThreshold: Int = 1500) : BottomConfig()
    }

    sealed class BackgroundConfig {
        data object DefaultCard : BackgroundConfig()
        data object Image : BackgroundConfig()
    }

    /**
     * Compares the four areas in order and stops at the first mismatch; variants compare as data
     * objects or data classes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardConfig) return false

        if (topConfig != other.topConfig) return false
        if (middleConfig != other.middleConfig) return false
        if (bottomConfig != other.bottomConfig) return false
        return backgroundConfig == other.backgroundConfig
    }

    /**
     * Folds the four hashes with multiplier 31 so that equal cards hash alike.
     */
    override fun hashCode(): Int {
        var result = topConfig.hashCode()
        result = 31 * result + middleConfig.hashCode()
        result = 31 * result + bottomConfig.hashCode()
        result = 31 * result + backgroundConfig.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardConfig(topConfig=$topConfig, middleConfig=$middleConfig, bottomConfig=$bottomConfig, backgroundConfig=$backgroundConfig)"
    }
}
