package com.caltano.platform.swiftlyservice.productcatalog.model

import com.caltano.platform.swiftlyservice.search.model.PromoArea
import kotlinx.serialization.Serializable

/**
 * Product price text.
 *
 * @param promoArea the promo area, if applicable.
 */
@Serializable
public data class PriceText(val regPriceText: String, val promoArea: PromoArea? = null, val template: Template? = Template.Unavailable)
