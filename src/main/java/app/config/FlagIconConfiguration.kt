package app.config

/**
 * Hand-written equals, hashCode and toString over all four toggles stand in for a data class.
 * ProductsConfiguration is a data class holding this object, so its equality depends on this
 * equals.
 */
class FlagIconConfiguration(

    /**
     * If [ProductDO] has a sale price, we display it as a flag icon rather than as a text label
     */
    val productSaleFlagIconEnabled: Boolean = true,

    /**
     * If [ProductDO] has a loyalty price, we display it as a flag icon rather than as a text label
     */
    val productLoyaltyFlagIconEnabled: Boolean = true,

    /**
     * If [ProductCurrencyAttributePO] is present, we display it as a flag icon rather than as a text label
     */
    val productCurrencyFlagIconEnabled: Boolean = true,

    /**
     * If [ProductAttributePO] is present, we display it as a flag icon rather than as a text label
     */
    val productAttributeFlagIconEnabled: Boolean = true,

    ) {
    /**
     * Any new toggle must be added here, in hashCode and in toString, or configurations differing
     * only in it compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlagIconConfiguration) return false

        if (productSaleFlagIconEnabled != other.productSaleFlagIconEnabled) return false
        if (productLoyaltyFlagIconEnabled != other.productLoyaltyFlagIconEnabled) return false
        if (productCurrencyFlagIconEnabled != other.productCurrencyFlagIconEnabled) return false
        if (productAttributeFlagIconEnabled != other.productAttributeFlagIconEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productSaleFlagIconEnabled.hashCode()
        result = 31 * result + productLoyaltyFlagIconEnabled.hashCode()
        result = 31 * result + productCurrencyFlagIconEnabled.hashCode()
        result = 31 * result + productAttributeFlagIconEnabled.hashCode()
        return result
    }

    override fun toString(): String {

        return "FlagIconConfiguration(productSaleFlagIconEnabled=$productSaleFlagIconEnabled, productLoyaltyFlagIconEnabled=$productLoyaltyFlagIconEnabled, productCurrencyFlagIconEnabled=$productCurrencyFlagIconEnabled, productAttributeFlagIconEnabled=$productAttributeFlagIconEnabled)"
    }
}
