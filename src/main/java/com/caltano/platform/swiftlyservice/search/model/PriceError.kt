/*
 * Describes a price failure; type defaults to Error, message to null.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class PriceError(val type:PriceResultErrorType? = PriceResultErrorType.Error,
                      val message:String? = null)
