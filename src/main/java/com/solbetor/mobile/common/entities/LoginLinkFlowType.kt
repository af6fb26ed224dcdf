/*
 * Lists the kinds of login-link flow.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

enum class LoginLinkFlowType {
    /**
     * Gson reads and writes each constant as its snake_case SerializedName string, not its Kotlin
     * name.
     */
    @SerializedName("login")
    LOGIN,

    @SerializedName("pay_enroll")
    PAY_ENROLL,

    @SerializedName("forgot_password")
    FORGOT_PASSWORD,

    @SerializedName("social_match")
    SOCIAL_MATCH
}
