/*
 * Says whether a flyer is static or interactive; the companion serves extensions.
 */
package com.caltano.platform.domain.flyers.model

public enum class FlyerType {
    STATIC,
    INTERACTIVE,
    ;

    public companion object
}
