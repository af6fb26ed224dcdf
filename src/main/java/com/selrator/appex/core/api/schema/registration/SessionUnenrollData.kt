/*
 * Holds a user id and an enrollment flag, read from the JSON keys "userId" and "userEnrolled";
 * both are non-null.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionUnenrollData(
    @Json(name = "userId")
    val userId: String,
    @Json(name = "userEnrolled")
    val enrolled: Boolean,
) {
    override fun toString(): String = "{userId: $userId, userEnrolled: $enrolled}"
}
