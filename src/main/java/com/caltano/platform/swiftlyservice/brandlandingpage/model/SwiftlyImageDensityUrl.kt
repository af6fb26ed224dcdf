/*
 * Pairs an image url with a density string and an optional density enum and device class, both
 * null by default.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyImageDensityUrl(
    val url: String,
    val density: String,
    val swiftlyDensity: SwiftlyImageDensity? = null,
    val swiftlyDeviceClass: SwiftlyDeviceClass? = null
)
