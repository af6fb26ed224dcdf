/*
 * Home page settings; by default only the first key tile is set, to Coupons, and there is no shop
 * tile URL.
 */
package app.config

import com.caltano.platform.framework.config.KeyTileDestination

data class HomePageConfiguration(
    val keyTilesDestination: KeyTilesDestination = KeyTilesDestination(
        first = KeyTileDestination.Coupons,
    ),
    val shopKeyTileUrl: String? = null,
) {
    companion object { fun defaultConfiguration(): HomePageConfiguration = HomePageConfiguration() }
}
