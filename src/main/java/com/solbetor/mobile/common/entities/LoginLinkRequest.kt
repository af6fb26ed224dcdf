/*
 * Sealed base type for login-link requests.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.JsonAdapter

/**
 * Gson serializes every value of this type through this adapter, which handles each subclass.
 */
@JsonAdapter(LoginLinkRequestSerializer::class)
sealed class LoginLinkRequest {
    abstract val requestDeviceId: String
    abstract val requestId: String
    abstract val flowType: LoginLinkFlowType
}
