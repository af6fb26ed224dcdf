/*
 * Groups flyer display settings with a default for every field, so createDefault returns flyers
 * disabled, Image type and no text.
 */
package app.config

import com.caltano.platform.framework.config.FlyerType

class FlyerConfiguration(
    val flyerType: FlyerType = FlyerType.Image,

    val flyerText: String? = null,

    /**
     * Enables displaying the flyers.
     */
    val flyerEnabled: Boolean = false
) {
    companion object Factory {
        fun createDefault(): FlyerConfiguration = FlyerConfiguration()
    }
}
