/*
 * A Gson-serialized login-link request keyed by member name, which also supplies the three
 * properties LoginLinkRequest declares, each under its own snake_case JSON key.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class UserNameLoginRequest(
    @SerializedName("member_name")
    val memberName: String,
    @SerializedName("request_id")
    override val requestId: String,
    @SerializedName("request_device_id")
    override val requestDeviceId: String,
    @SerializedName("flow_type")
    override val flowType: LoginLinkFlowType
) : LoginLinkRequest()
