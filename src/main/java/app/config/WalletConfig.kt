/*
 * Describes the wallet UI settings: card layout, anonymous state, challenge list orientation,
 * clipped coupon carousel, bottom navigation, expiry date format, barcode symbology and prefix,
 * and a bottom banner. Every constructor parameter has a default, so WalletConfig() yields a
 * complete configuration with an empty navigation list and a remote banner. equals, hashCode and
 * toString each cover all eleven properties in the same declaration order, so instances behave as
 * values in sets, maps and comparisons. A new property must be added to all three methods, or
 * equal-looking configs could compare or hash differently.
 */
package app.config

import dates.ExpiryDateFormat
import kmp.kmpListOf
import com.caltano.platform.framework.config.LoyaltyIdSymbology
import com.caltano.platform.framework.config.WalletChallengesListOrientation
import com.caltano.platform.objects.KmpList

/**
 * Configuration for the wallet app ui
 *
 * @property enabledBottomNavigationEntries List of enabled bottom navigation entries.
 */
class WalletConfig(
    val cardConfig: CardConfig = CardConfig(
        topConfig = CardConfig.TopConfig.AllElements,
        middleConfig = CardConfig.MiddleConfig.AllElements,
        bottomConfig = CardConfig.BottomConfig.Id,
        backgroundConfig = CardConfig.BackgroundConfig.DefaultCard
    ),
    val anonymousStateConfig: AnonymousStateConfig = AnonymousStateConfig(),
    val challengesListOrientation: WalletChallengesListOrientation = WalletChallengesListOrientation.Vertical,
    val explainerNarrativeCount: Int = 0,
    val showClippedCouponsCarousel: Boolean = true,
    val enabledBottomNavigationEntries: KmpList<NavigationDestination> = kmpListOf(),
    val expiryDateFormat: ExpiryDateFormat = ExpiryDateFormat.ScanRebateStrategy,
    val loyaltyIdSymbology: LoyaltyIdSymbology = LoyaltyIdSymbology.Code128,
    val showScanOverlayCTA: Boolean = false,
    val bottomSegmentStaticImage: BannerAction = BannerAction.Remote(
        imageUrl = "/loyaltyrewards/fbbf6839-7667-4d99-a67f-1f73b4d7b01f.png",
        actionUrl = "https://stage.www.retailer.example/app/earn"
    ),
    val barcodePrefix: String = ""
) {
    /**
     * Identity returns true at once, and any other type, null included, returns false. Otherwise
     * each property is compared in turn and the first difference returns false. Nested values such
     * as cardConfig, bottomSegmentStaticImage and enabledBottomNavigationEntries are compared
     * through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WalletConfig) return false

        if (cardConfig != other.cardConfig) return false
        if (anonymousStateConfig != other.anonymousStateConfig) return false
        if (challengesListOrientation != other.challengesListOrientation) return false
        if (explainerNarrativeCount != other.explainerNarrativeCount) return false
        if (showClippedCouponsCarousel != other.showClippedCouponsCarousel) return false
        if (enabledBottomNavigationEntries != other.enabledBottomNavigationEntries) return false
        if (expiryDateFormat != other.expiryDateFormat) return false
        if (loyaltyIdSymbology != other.loyaltyIdSymbology) return false
        if (showScanOverlayCTA != other.showScanOverlayCTA) return false
        if (bottomSegmentStaticImage != other.bottomSegmentStaticImage) return false
        if (barcodePrefix != other.barcodePrefix) return false

        return true
    }

    /**
     * Starts from cardConfig's hash, then for each later property multiplies the running result by
     * 31 and adds that property's hash. For example, first hashes of 2 and 5 give 31*2+5 = 67 so
     * far. Int arithmetic wraps on overflow, which does not affect hashing.
     */
    override fun hashCode(): Int {
        var result = cardConfig.hashCode()
        result = 31 * result + anonymousStateConfig.hashCode()
        result = 31 * result + challengesListOrientation.hashCode()
        result = 31 * result + explainerNarrativeCount.hashCode()
        result = 31 * result + showClippedCouponsCarousel.hashCode()
        result = 31 * result + enabledBottomNavigationEntries.hashCode()
        result = 31 * result + expiryDateFormat.hashCode()
        result = 31 * result + loyaltyIdSymbology.hashCode()
        result = 31 * result + showScanOverlayCTA.hashCode()
        result = 31 * result + bottomSegmentStaticImage.hashCode()
        result = 31 * result + barcodePrefix.hashCode()
        return result
    }

    /**
     * Renders every property as name=value in declaration order, using each nested type's own
     * toString.
     */
    override fun toString(): String {
        return "WalletConfig(cardConfig=$cardConfig, anonymousStateConfig=$anonymousStateConfig, challengesListOrientation=$challengesListOrientation, explainerNarrativeCount=$explainerNarrativeCount, showClippedCouponsCarousel=$showClippedCouponsCarousel, enabledBottomNavigationEntries=$enabledBottomNavigationEntries, expiryDateFormat=$expiryDateFormat, loyaltyIdSymbology=$loyaltyIdSymbology, showScanOverlayCTA=$showScanOverlayCTA, bottomSegmentStaticImage=$bottomSegmentStaticImage, barcodePrefix=$barcodePrefix)"
    }
}
