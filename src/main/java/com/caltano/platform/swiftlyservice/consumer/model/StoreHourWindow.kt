/*
 * Holds a serializable opening and closing time pair, both kept as unparsed strings.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class StoreHourWindow(
    val open: String,
    val close: String,
)
