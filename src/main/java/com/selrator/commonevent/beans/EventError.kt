package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

/**
 * Data representation of the event error.
 */
@Serializable
data class EventError(
    val category: String,
    val errorCode: Int,
    val errorMessage: String,
    val isWarning: Boolean = false
)
