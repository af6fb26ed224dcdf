/*
 * Paging metadata whose cursor is read from the next_cursor JSON key.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class EmergencyStatusMetaData(
    @SerializedName("next_cursor") val nextCursor: Long
)
