package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only title is required when decoding; the other fields default to null, so JSON missing those
 * keys still parses.
 */
@Serializable
data class CouponPreview(

    /**
     * Title text for the link
     */
    @SerialName("title")
    val title: String,

    /**
     * Intent of the coupons link
     */
    @SerialName("displayIntent")
    val displayIntent: RetailerDisplayIntent? = null,

    /**
     * Id of the category to pick a coupon to display
     */
    @SerialName("categoryId")
    val categoryId: String? = null,

    /**
     * Ad identifiers
     */
    @SerialName("ad")
    val ad: Ad? = null,

    )
