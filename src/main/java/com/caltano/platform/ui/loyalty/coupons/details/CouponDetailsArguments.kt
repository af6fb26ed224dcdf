/*
 * Bundles coupon details inputs as serializable Arguments.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import app.events.Arguments
import kotlinx.serialization.Serializable

/**
 * Only couponId and isRebate lack defaults, so callers must supply both.
 */
@Serializable
public class CouponDetailsArguments(
    val couponId: String,
    val screenAttributes: Map<String, String> = emptyMap(),
    val isRebate: Boolean,
    val storeLocatorEnabled: Boolean = false,
) : Arguments
