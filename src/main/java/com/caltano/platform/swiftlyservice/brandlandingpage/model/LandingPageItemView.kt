/*
 * Holds one landing-page item for serialization: a required type string plus eight nullable
 * payload objects, each defaulting to null.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * Since each payload has a default, decoding accepts input that omits it; nothing ties type to
 * which payloads are set.
 */
@Serializable
data class LandingPageItemView (
    val type: String,
    val titleItemDTO: LandingPageItemViewTitleItemDTO?=null,
    val adItemDTO: LandingPageItemViewAdItemDTO?=null,
    val offerGridItemDTO: LandingPageItemViewOfferGridItemDTO?=null,
    val offerListItemDTO: LandingPageItemViewOfferListItemDTO?=null,
    val productGridItemDTO: LandingPageItemViewProductGridItemDTO?=null,
    val productListItemDTO: LandingPageItemViewProductListItemDTO?=null,
    val rebateGridItemDTO: LandingPageItemViewRebateGridItemDTO?=null,
    val rebateListItemDTO: LandingPageItemViewRebateListItemDTO?=null
)
