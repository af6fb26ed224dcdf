package com.caltano.platform.ui.componentCore.loyalty

import kotlinx.serialization.Serializable

/**
 * Chooses the coupon layout. It is serialized by constant name.
 */
@Serializable
enum class SwiftlyCouponCoreStyle {

    /**
     * Ticket style layout for the coupon.
     * */
    TICKET,

    /**
     * Button style layout for the coupon.
     * */
    BUTTON,
}
