/*
 * Holds the rejection reason code, read from the JSON key "rejectReasonCode".
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripRejectionSchema(
  @Json(name = "rejectReasonCode") val rejectionReasonCode: String
)
