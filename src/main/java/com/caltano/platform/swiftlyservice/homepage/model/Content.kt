/*
 * One homepage content item for kotlinx.serialization; every field defaults to null, so JSON
 * missing any key still decodes.
 */
package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.Serializable

@Serializable
data class Content(
        val ordinal: Int? = null,
        val type: ContentType? = null,
        val productPreview: ProductPreview? = null,
        val couponPreview: CouponPreview? = null,
        val topCategories: TopCategories? = null,
        val velneRo: VelneRo? = null,
        val ad: Ad? = null,
        val error: Error? = null
) {


}
