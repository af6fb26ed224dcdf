/*
 * Wraps one note string; kotlinx.serialization requires it when decoding.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemNoteRequest(
    val note: String,
)
