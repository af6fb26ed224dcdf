/*
 * Login-link request carrying an email address that Gson writes under snake_case keys, with the
 * request id, device id and flow type overriding LoginLinkRequest members.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class EmailAddressLoginLinkRequest(
        @SerializedName("email")
        val email: String,
        @SerializedName("request_id")
        override val requestId: String,
        @SerializedName("request_device_id")
        override val requestDeviceId: String,
        @SerializedName("flow_type")
        override val flowType: LoginLinkFlowType
): LoginLinkRequest()
