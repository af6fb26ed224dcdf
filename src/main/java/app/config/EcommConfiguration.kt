/*
 * Groups ecomm settings: two feature flags, two ExternalUrl links that stay null unless supplied,
 * and an integer cart badge cap that defaults to 99.
 */
package app.config

import app.config.NavigationDestination.ExternalUrl

public data class EcommConfiguration(
    val ecommEnabled: Boolean = false,
    val productCardV2Enabled: Boolean = true,
    val checkoutUrl: ExternalUrl? = null,
    val addNewAddressUrl: ExternalUrl? = null,
    val maxCartBadgeCount: Int = 99,
) {
    public companion object {
        /**
         * Repeats the constructor defaults, so default() equals EcommConfiguration(), and both
         * must change together.
         */
        public fun default():EcommConfiguration = EcommConfiguration(
            ecommEnabled = false,
            productCardV2Enabled = true,
            checkoutUrl = null,
            addNewAddressUrl = null,
            maxCartBadgeCount = 99,
        )
    }
}
