/*
 * Holds one ad item for kotlinx.serialization: three required string identifiers, plus optional
 * ad-variant payloads and metadata that default to null, so decoded input may leave them out.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * If aid, placementId or auctionId is missing from the input, decoding throws. With default Json
 * settings, fields still null are left out when encoding.
 */
@Serializable
public data class AdSLPItemWithAdDTOAd(
    public val aid: String,
    public val placementId: String,
    public val auctionId: String,
    public val roundedImageAdDTO: AdServerAdWithPlacementViewRoundedImageAdDTO? = null,
    public val carouselCollectionDTO: AdServerAdWithPlacementViewCarouselCollectionDTO? = null,
    public val imageAdDTO: AdServerAdWithPlacementViewImageAdDTO? = null,
    public val imageCarouselAdDTO: AdServerAdWithPlacementViewImageCarouselAdDTO? = null,
    public val namedControlAdDTO: AdServerAdWithPlacementViewNamedControlAdDTO? = null,
    public val offerAdDTO: AdServerAdWithPlacementViewOfferAdDTO? = null,
    public val layoutAdDTO: AdServerAdWithPlacementViewLayoutAdDTO? = null,
    public val lineItemId: String? = null,
    public val billable: Boolean? = null,
    public val adSource: AdSource? = null,
    public val position: String? = null,
)
