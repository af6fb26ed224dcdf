/*
 * Kinds of flyer item content, plus UNKNOWN as a separate value.
 */
package com.caltano.platform.domain.flyers.model

public enum class FlyerItemType {
    PRODUCT,
    COUPON,
    URL,
    VIDEO,
    UNKNOWN,
    ;

    public companion object
}
