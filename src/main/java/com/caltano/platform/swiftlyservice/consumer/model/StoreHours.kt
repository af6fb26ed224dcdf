/*
 * Pairs an hours window with an optional day number, null unless supplied.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class StoreHours(
    val hours: StoreHourWindow,
    val day: Int? = null,
)
