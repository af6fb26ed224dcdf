/*
 * Holds up to three key tile destinations; only the first is required, and it defaults to Coupons.
 */
package app.config

import com.caltano.platform.framework.config.KeyTileDestination

data class KeyTilesDestination(
    val first: KeyTileDestination = KeyTileDestination.Coupons,
    val second: KeyTileDestination? = null,
    val third: KeyTileDestination? = null,
)
