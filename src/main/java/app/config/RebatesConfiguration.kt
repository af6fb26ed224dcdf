package app.config

import dates.ExpiryDateFormat
import com.caltano.platform.framework.config.RebateCtaConfiguration

/**
 * Every toggle defaults to off and the CTA defaults to ClipOnly, so the no-argument instance shows
 * rebates disabled.
 */
class RebatesConfiguration(
    val rebatesEnabled: Boolean = false,

    val cashbackBalanceExplainerImageEnabled: Boolean = false,

    /**
     * Format used for expiry dates
     */
    val expiryDateFormat: ExpiryDateFormat = ExpiryDateFormat.ScanRebateStrategy,
    /**
     * Toggle to showing and allowing editing of Phone number before Scan Rebates
     */
    val showAndEditPhoneNumber: Boolean = false,
    /**
     * Toggle to showing the receipt scan
     */
    val showBraleVo: Boolean = false,
    /**
     * Toggle to show cashback total
     * - [true] : Show cashback total
     * - [false] : Do not show cashback total
    */
    val showCashbackTotal: Boolean = false,

    /**
     * Toggle to allow showing product eligibility qualification criteria
     */
    val qualifyingProductsEnabled: Boolean = false,

    /**
     * Configures how to CTA will appear to the user to activate the rebates feature
     */
    val rebateCtaStyle: RebateCtaConfiguration = RebateCtaConfiguration.ClipOnly

) {
    /**
     * Compares all eight properties. A new property has to be added here, in hashCode and in
     * toString together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RebatesConfiguration) return false

        if (rebatesEnabled != other.rebatesEnabled) return false
        if (cashbackBalanceExplainerImageEnabled != other.cashbackBalanceExplainerImageEnabled) return false
        if (expiryDateFormat != other.expiryDateFormat) return false
        if (showAndEditPhoneNumber != other.showAndEditPhoneNumber) return false
        if (showBraleVo != other.showBraleVo) return false
        if (showCashbackTotal != other.showCashbackTotal) return false
        if (qualifyingProductsEnabled != other.qualifyingProductsEnabled) return false
        if (rebateCtaStyle != other.rebateCtaStyle) return false

        return true
    }

    /**
     * Combines the properties in the same order as equals, so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = rebatesEnabled.hashCode()
        result = 31 * result + cashbackBalanceExplainerImageEnabled.hashCode()
        result = 31 * result + expiryDateFormat.hashCode()
        result = 31 * result + showAndEditPhoneNumber.hashCode()
        result = 31 * result + showBraleVo.hashCode()
        result = 31 * result + showCashbackTotal.hashCode()
        result = 31 * result + qualifyingProductsEnabled.hashCode()
        result = 31 * result + rebateCtaStyle.hashCode()
        return result
    }

    override fun toString(): String {
        return "RebatesConfiguration(rebatesEnabled=$rebatesEnabled, cashbackBalanceExplainerImageEnabled=$cashbackBalanceExplainerImageEnabled, expiryDateFormat=$expiryDateFormat, showAndEditPhoneNumber=$showAndEditPhoneNumber, showBraleVo=$showBraleVo, showCashbackTotal=$showCashbackTotal, qualifyingProductsEnabled=$qualifyingProductsEnabled, rebateCtaStyle=$rebateCtaStyle)"
    }

}
