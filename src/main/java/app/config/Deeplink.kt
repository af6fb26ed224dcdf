/*
 * Describes one deep link by its URI, its path arguments and the screen it targets.
 */
package app.config

import com.caltano.platform.framework.config.DeeplinkScreen
import com.caltano.platform.objects.KmpList

data class Deeplink(
    val uri: String,
    val pathArguments: KmpList<String>,
    val screen: DeeplinkScreen
)
