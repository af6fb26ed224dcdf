package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.caltano.platform.swiftlyservice.brandlandingpage.model.CarouselRandomizationStyle

/**
 * Represents an ad as returned by the service.
 * Which optional fields are present depends on the ad [type].
 */
@Serializable
data class AdDTO(
    val version: String,
    /**
     * Identifier of the ad.
     */
    val aid: String,
    /**
     * Identifier of this ad instance.
     */
    val aiid: String,
    /**
     * The ad placement ID.
     */
    val pid: String,
    /**
     * Tracking configuration for this ad.
     */
    val adTelemetry: AdTelemetry,
    /**
     * The ad type.
     */
    val type: String,
    /**
     * The list of placements for the ad.
     */
    val placements: List<PlacementDTO>? = null,
    /**
     * The ad image width.
     */
    val width: Int? = null,
    /**
     * The ad image height.
     */
    val height: Int? = null,
    /**
     * The ad title.
     */
    val title: String? = null,
    /**
     * The ad subtitle.
     */
    val subtitle: String? = null,
    /**
     * The ad randomization style.
     */
    val randomizationStyle: CarouselRandomizationStyle? = CarouselRandomizationStyle.FIXED,
    /**
     * The list of property keys used for the ad.
     */
    @SerialName("keys")
    val propertyKeys: List<String>? = null,
    /**
     * The image asset details for the ad.
     */
    val image: ImageAsset? = null,
    /**
     * The sponsored identifier for the ad.
     */
    val sponsoredId: String? = null,
    /**
     * The list of tracking pixel URLs for the ad.
     */
    val pixelUrls: List<String>? = null,
    /**
     * Aspect ratio of the ad image.
     */
    val aspectRatio: String? = null,
)
