/*
 * Holds an epoch number and an offset string, defaulting to zero and empty, for kotlinx
 * serialization.
 */
package com.selrator.coreengine.internalbeans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimeZoneInfo(
    @SerialName("epoch")
    val epoch: Long = 0L,
    @SerialName("offset")
    val offset: String = ""
)
