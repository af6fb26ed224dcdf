/*
 * Serializable phone field description: title, registration and update usage, and error hint, with
 * no defaults, so all four are required.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountAttributePhoneInputMethod(
    val title: String,
    val registrationUsage: AccountAttributeUsage,
    val updateUsage: AccountAttributeMutability,
    val errorHint: String
)
