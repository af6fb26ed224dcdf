/*
 * Wraps the list of logs found under the "logs" JSON key.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class LogResponse(
    @SerializedName("logs")
    val logs: List<Log>
)
