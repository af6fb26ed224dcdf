package app.productcard

import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyFlagStyle
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import app.config.FlagIconConfiguration
import promotions.ProductFlag

/**
 * Maps a ProductFlag to a flag style and an optional icon, depending on the icon configuration.
 *
 * @param flag The ProductFlag configuration
 * @param iconConfig Which flag icons are enabled
 * @return Pair of (icon, flagStyle)
 */
private fun resolveFlagStyle(
    flag: ProductFlag,
    iconConfig: FlagIconConfiguration
): Pair<SemanticIcon?, SwiftlyFlagStyle> {
    // Checks run in this order and the first true one wins. A flag marked both sale and loyalty
    // gets the sale style.
    return when {
        flag.isSale() -> {
            // A disabled icon only drops the icon; the flag keeps its matching style.
            val icon = if (iconConfig.productSaleFlagIconEnabled) {
                SemanticIcon.ProductSale
            } else {
                null
            }
            Pair(icon, SwiftlyFlagStyle.ProductSale)
        }

        flag.isCurrency() -> {
            val icon = if (iconConfig.productCurrencyFlagIconEnabled) {
                SemanticIcon.ProductCurrency
            } else {
                null
            }
            Pair(icon, SwiftlyFlagStyle.ProductCurrency)
        }

        flag.isAttribute() -> {
            val icon = if (iconConfig.productAttributeFlagIconEnabled) {
                SemanticIcon.ProductAttribute
            } else {
                null
            }
            Pair(icon, SwiftlyFlagStyle.ProductAttribute)
        }

        flag.isLoyalty() -> {
            val icon = if (iconConfig.productLoyaltyFlagIconEnabled) {
                SemanticIcon.ProductLoyalty
            } else {
                null
            }
            Pair(icon, SwiftlyFlagStyle.ProductLoyalty)
        }

        else -> {
            // Default fallback
            Pair(null, SwiftlyFlagStyle.ProductSale)
        }
    }
}

/**
 * Creates a SwiftlyFlagViewState for the flag, or null when there is no flag
 */
fun createFlagViewState(
    flag: ProductFlag?,
    radiusConfiguration: SwiftlyFlagRadiusConfiguration,
    iconConfig: FlagIconConfiguration
): SwiftlyFlagViewState? {
    // A null flag yields null without resolving a style. A non-null flag always produces a view
    // state, even when no icon applies.
    return flag?.let {
        val (iconRes, flagStyle) = resolveFlagStyle(it, iconConfig)
        SwiftlyFlagViewState(
            text = flag.displayText,
            icon = iconRes,
            style = flagStyle,
            radiusConfiguration = radiusConfiguration
        )
    }
}
