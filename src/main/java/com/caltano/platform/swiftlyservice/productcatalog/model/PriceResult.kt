package com.caltano.platform.swiftlyservice.productcatalog.model

import kotlinx.serialization.Serializable

/**
 * Product price result as a tagged union of an error or the price text.
 *
 * @param err price error
 * @param ok price text
 */
@Serializable
public data class PriceResult(val err: PriceError? = null, val ok: PriceText? = null)
