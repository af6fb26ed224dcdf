/*
 * Holds the list of deep links and whether deep link events are logged, with a default that starts
 * empty.
 */
package app.config

import kmp.ListFactory
import com.caltano.platform.objects.KmpList

data class DeeplinkConfiguration(
    val deeplinks: KmpList<Deeplink> = KmpList(emptyList()),
    val logDeeplinkEvents: Boolean = false
){
    companion object {
        /**
         * A getter, so each read builds a new instance with an empty list from ListFactory and
         * logging off.
         */
        val default
            get() = DeeplinkConfiguration(
                deeplinks = ListFactory.kmpListOf()
            )
    }
}
