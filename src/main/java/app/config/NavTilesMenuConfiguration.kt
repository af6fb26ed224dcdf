/*
 * Configuration for navigation tiles, whose default has an empty tile list.
 */
package app.config

import kmp.ListFactory
import com.caltano.platform.objects.KmpList

data class NavTilesMenuConfiguration(
    val navTiles: KmpList<BaseSettings> = ListFactory.fromArray(emptyArray()),
) {
    companion object {
        fun createDefault() = NavTilesMenuConfiguration()
    }
}
