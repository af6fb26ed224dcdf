/*
 * Domain user; unlike in DbUser, metadata is never null and defaults to empty.
 */
package com.syvinor.shake.internal.domain.models

data class User(
    var userId: String? = null,
    var endUserId: String? = null,
    var metadata: Map<String, String> = emptyMap(),
    var synced: Boolean = false,
)
