/*
 * Moshi JSON duration summary with required minimum, median and maximum integers.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDurationSchema(
    val minimum: Int,
    val median: Int,
    val maximum: Int
)
