package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json

/** The answer to saving a commute: the saved commute's id. */
internal class UserBehaviorSaveSchema(
    @Json(name = "data") val data: UserBehaviorCommuteIdSchema?
)
