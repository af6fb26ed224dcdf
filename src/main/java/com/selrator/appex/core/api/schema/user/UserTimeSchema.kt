/*
 * Moshi JSON time summary with required earliest, median and latest integers.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserTimeSchema(
    val earliest: Int,
    val median: Int,
    val latest: Int
)
