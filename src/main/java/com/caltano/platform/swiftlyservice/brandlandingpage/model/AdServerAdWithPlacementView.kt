/*
 * Maps one served ad and its placement to and from JSON with kotlinx.serialization, holding its
 * ids plus whichever ad-format payloads the JSON includes.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if aid, placementId or auctionId is missing, because only those have no default;
 * any other key may be absent and then stays null. Several format DTOs can be non-null at once, as
 * nothing here picks a single one.
 */
@Serializable

data class AdServerAdWithPlacementView (

    @SerialName(value = "aid")
    val aid: kotlin.String,

    @SerialName(value = "placementId")
    val placementId: kotlin.String,

    @SerialName(value = "auctionId")
    val auctionId: kotlin.String,

    @SerialName(value = "roundedImageAdDTO")
    val roundedImageAdDTO: AdServerAdWithPlacementViewRoundedImageAdDTO? = null,

    @SerialName(value = "carouselCollectionDTO")
    val carouselCollectionDTO: AdServerAdWithPlacementViewCarouselCollectionDTO? = null,

    @SerialName(value = "imageAdDTO")
    val imageAdDTO: AdServerAdWithPlacementViewImageAdDTO? = null,

    @SerialName(value = "imageCarouselAdDTO")
    val imageCarouselAdDTO: AdServerAdWithPlacementViewImageCarouselAdDTO? = null,

    @SerialName(value = "namedControlAdDTO")
    val namedControlAdDTO: AdServerAdWithPlacementViewNamedControlAdDTO? = null,

    @SerialName(value = "offerAdDTO")
    val offerAdDTO: AdServerAdWithPlacementViewOfferAdDTO? = null,

    @SerialName(value = "layoutAdDTO")
    val layoutAdDTO: AdServerAdWithPlacementViewLayoutAdDTO? = null,

    @SerialName(value = "lineItemId")
    val lineItemId: kotlin.String? = null,

    @SerialName(value = "billable")
    val billable: kotlin.Boolean? = null,

    @SerialName(value = "adSource")
    val adSource: AdSource? = null,

    @SerialName(value = "position")
    val position: kotlin.String? = null

)
