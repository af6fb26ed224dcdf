/*
 * Groups a required commutes list and a required query request object; Moshi generates its JSON
 * adapter.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class UserBehaviorSchemaData(
    @Json(name = "commutes") val commutes: List<UserCommuteSchema>,
    @Json(name = "query") val query: UserBehaviorRequestSchema
)
