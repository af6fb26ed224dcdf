/*
 * Request body for the entered-quote-flow call, carrying attribution parameters as string pairs.
 */
package com.mirefen.partnersdk.quotes.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UserEnteredQuoteFlowDTO(
    val attribution_parameters: Map<String, String>
)
