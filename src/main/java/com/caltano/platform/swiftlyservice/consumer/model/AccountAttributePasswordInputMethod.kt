/*
 * Serializable password field description: title, registration and update usage, error hint,
 * rules, and optional min and max lengths that default to null.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountAttributePasswordInputMethod(
    val title: String,
    val registrationUsage: AccountAttributeUsage,
    val updateUsage: AccountAttributeMutability,
    val errorHint: String,
    val rules: List<AccountAttributeRule>,
    val minLength: Int? = null,
    val maxLength: Int? = null
)
