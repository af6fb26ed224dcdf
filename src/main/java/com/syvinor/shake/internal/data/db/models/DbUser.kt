package com.syvinor.shake.internal.data.db.models

/** The one row of the users table: the app's end user id and the id the server gave it. */
data class DbUser(
    var id: Int = 0,
    var userId: String? = null,
    var endUserId: String? = null,
    var metadata: Map<String, String>? = null,
    var synced: Boolean = false,
)
