/*
 * Gson maps two snake_case keys to flags telling whether the account's password and member name
 * were generated.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class UserAccountTypeInfo(
    @SerializedName("generated_password")
    val automaticallySetPassword: Boolean,
    @SerializedName("generated_membername")
    val automaticallySetUserName: Boolean
)
