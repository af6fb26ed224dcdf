package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.Serializable

/**
 * Represents the data associated to an Image which has been scaled by the SwiftlyDevice Class and SwiftlyDensity Enums.
 *
 * @property url the URL of the image density.
 * @property density the density of the image.
 * @property swiftlyDensity the density of the image as a [SwiftlyImageDensity] object.
 * @property swiftlyDeviceClass the device class of the image as a [SwiftlyDeviceClass] object.
 */
@Serializable
public data class SwiftlyImageDensityUrl(
  public val url: String,
  public val density: String,
  public val swiftlyDensity: SwiftlyImageDensity? = null,
  public val swiftlyDeviceClass: SwiftlyDeviceClass? = null,
)
