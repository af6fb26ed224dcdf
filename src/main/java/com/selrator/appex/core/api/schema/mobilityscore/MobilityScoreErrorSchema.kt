/*
 * Moshi JSON model for a mobility score error; code and message must both be present.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityScoreErrorSchema(
    val code: String,
    val message: String
)
