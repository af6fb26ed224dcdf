/*
 * Kotlinx-serializable quantity settings, all strings and all required: selected amount, unit
 * text, step, and allowed range.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemQuantityResponse(
    val selected: String,
    val unitOfMeasureText: String,
    val incrementBy: String,
    val minimumAllowed: String,
    val maximumAllowed: String,
)
