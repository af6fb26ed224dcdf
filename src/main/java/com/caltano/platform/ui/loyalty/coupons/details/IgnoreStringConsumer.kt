package com.caltano.platform.ui.loyalty.coupons.details

/**
 * Stateless no-op: any string, including empty, is dropped.
 */
internal object IgnoreStringConsumer : (String) -> Unit {
    // Intentionally does nothing with the value
    override fun invoke(value: String) {
    }

}
