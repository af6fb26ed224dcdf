/*
 * Maps a Rebate to a StatefulCoupon, using the view model's current locale and the coupon image
 * settings from the loyalty config.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.ui.loyalty.coupons.model.StatefulCoupon
import converters.toStatefulCoupon
import app.rebates.model.Rebate

internal class CouponConverter(private val viewModel: DefaultCouponDetailsViewModel) : (Rebate) -> StatefulCoupon {
    /**
     * Both settings are read fresh on every invocation rather than captured when the converter is
     * built.
     */
    override fun invoke(rebate: Rebate) =
        rebate.toStatefulCoupon(
            viewModel.dependencies().localeProvider().getLocale(),
            viewModel.dependencies().appConfig().loyaltyConfig().couponConfig().imageSettings(),
        )
}
