/*
 * Omitting either argument throws IllegalStateException, because each default calls error.
 */
package app.config

import com.caltano.platform.framework.config.Platform

public data class PlatformConfiguration(
    val platform: Platform = error("required"),
    val osVersion: String = error("required")
)
