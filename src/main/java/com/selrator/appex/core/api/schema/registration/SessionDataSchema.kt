/*
 * Moshi model for a session with seven required strings and an enrolled flag. Kotlin calls the
 * flag enrolled, but in JSON it is userEnrolled.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionDataSchema(
    @Json(name = "orgId") val orgId: String,
    @Json(name = "userId") val userId: String,
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "groupId") val groupId: String,
    @Json(name = "modelName") val modelName: String,
    @Json(name = "mobileToken") val mobileToken: String,
    @Json(name = "refreshToken") val refreshToken: String,
    @Json(name = "userEnrolled") val enrolled: Boolean
) {
    /**
     * Lists the fields in its own order with unquoted values, so the text looks like JSON but does
     * not parse as JSON.
     */
    override fun toString(): String {
        return "{userId: $userId, deviceId: $deviceId, orgId: $orgId, mobileToken: $mobileToken, refreshToken: $refreshToken, groupId: $groupId, modelName: $modelName, userEnrolled: $enrolled}"
    }
}
