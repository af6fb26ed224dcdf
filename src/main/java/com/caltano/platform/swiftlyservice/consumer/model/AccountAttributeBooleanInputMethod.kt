/*
 * Serializable description of a boolean account attribute input. defaultValue may be left out when
 * decoding, and is then null.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountAttributeBooleanInputMethod(
    val title: String,
    val registrationUsage: AccountAttributeUsage,
    val updateUsage: AccountAttributeMutability,
    val errorHint: String,
    val links: List<HalLink>,
    val defaultValue: Boolean? = null,
)
