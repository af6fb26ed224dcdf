/*
 * Immutable holder for a user's session ids and tokens, plus an optional group id and model name;
 * equality and hashing both go through its text form.
 */
package com.selrator.appex.core.api.common

class Session(
    val userId: String,
    val deviceId: String,
    val orgId: String,
    val mobileToken: String,
    val refreshToken: String,
    val groupId: String? = null,
    val modelName: String? = null,
) {
    override fun toString(): String {
        return "{userId: $userId, deviceId: $deviceId, orgId: $orgId, " +
            "mobileToken: $mobileToken, refreshToken: $refreshToken, " +
            "groupId: $groupId, modelName: $modelName}"
    }

    /**
     * Two sessions are equal when all seven fields print the same, and hashCode hashes that same
     * string, so equal sessions always share a hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is Session &&
            toString() == other.toString()
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }
}
