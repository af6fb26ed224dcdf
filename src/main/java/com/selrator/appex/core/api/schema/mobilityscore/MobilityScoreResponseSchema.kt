/*
 * Moshi JSON mobility score response: a required status plus optional data and error objects.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityScoreResponseSchema(
    val status: Int,
    val data: MobilityScoreDataSchema?,
    val error: MobilityScoreErrorSchema?
)
