/*
 * Price outcome with an optional error in err and optional text in ok.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class PriceResult(val err:PriceError? = null,
                       val ok:PriceText? = null)
