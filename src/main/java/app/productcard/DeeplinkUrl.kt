/*
 * Resolves a screen's deeplink from the first https URI configured for it, replacing each {key}
 * placeholder with the matching argument.
 */
package app.productcard

import app.config.DeeplinkConfiguration
import com.caltano.platform.framework.config.DeeplinkScreen

fun DeeplinkConfiguration.resolveDeeplinkUrl(
    screen: DeeplinkScreen,
    arguments: Map<String, String>
): String {
    val deeplinkDetails = deeplinks.firstOrNull { 
        it.screen == screen && it.uri.startsWith("https")
    }

    // With no matching https entry, this returns an empty string.
    var deeplinkUrl = deeplinkDetails?.uri.orEmpty()
    arguments.forEach { (key, value) ->
        deeplinkUrl = deeplinkUrl.replace(
            oldValue = "{$key}",
            newValue = value
        )
    }
    return deeplinkUrl
}
