package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Details about flyer.
 *
 * @property banner Banner.
 * @property storeId Store ID
 * @property storeNumber Store number
 * @property startDate The start date
 * @property endDate The end date
 * @property activationDate The activation date
 * @property thumbnail Thumbnail.
 * @property images List of images.
 * @property id Identity
 * @property externalFlyerId External id
 * @property title The flyer title.
 * @property ordinal Sorting order
 */
@Serializable
data class FlyerDto(
    val banner: String,
    val storeId: String,
    val storeNumber: String,
    val startDate: Instant,
    val endDate: Instant,
    val activationDate: Instant,
    val thumbnail: String,
    val images: List<String>,

    val id: String? = null,
    val externalFlyerId: String? = null,
    val title: String? = null,
    val ordinal: Int? = null,
)
