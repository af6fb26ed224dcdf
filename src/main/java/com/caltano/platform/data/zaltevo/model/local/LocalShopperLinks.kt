/*
 * Groups seven optional link strings into one serializable value; each field is nullable.
 */
package com.caltano.platform.data.zaltevo.model.local

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization still decodes input that omits any of
 * them.
 */
@Serializable
data class LocalShopperLinks(
    val register: String? = null,
    val signIn: String? = null,
    val update: String? = null,
    val delete: String? = null,
    val startPhoneVerification: String? = null,
    val finishPhoneVerification: String? = null,
    val metadata: String? = null,
)
