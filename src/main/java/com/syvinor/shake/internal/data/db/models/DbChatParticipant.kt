/*
 * Mutable holder of an id, a name and a role, each nullable.
 */
package com.syvinor.shake.internal.data.db.models

data class DbChatParticipant(
    var id: String? = null,
    var name: String? = null,
    var role: String? = null,
)
