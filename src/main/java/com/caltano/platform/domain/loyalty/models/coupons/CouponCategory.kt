/*
 * Serializable category record whose id, name and image URL may each be null.
 */
package com.caltano.platform.domain.loyalty.models.coupons

import kotlinx.serialization.Serializable

@Serializable
data class CouponCategory(val id: String?, val name: String?, val imageUrl: String?)
