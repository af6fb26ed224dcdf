/*
 * Serializable description of a text input for an account attribute: registration usage, update
 * mutability, regex rules with hints, and optional length bounds that default to null.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountAttributeTextInputMethod (

    val title: String,

    val registrationUsage: AccountAttributeUsage,

    val updateUsage: AccountAttributeMutability,

    val errorHint: String,

    val rules: List<AccountAttributeRule>,

    val minLength: Int? = null,

    val maxLength: Int? = null

)
