/*
 * Maps a stored user to the domain User; null stays null and missing metadata becomes an empty
 * map.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User

internal class UserMapper {
    fun map(dbUser: DbUser?): User? = dbUser?.let {
        User(it.userId, it.endUserId, it.metadata ?: emptyMap(), it.synced)
    }
}
