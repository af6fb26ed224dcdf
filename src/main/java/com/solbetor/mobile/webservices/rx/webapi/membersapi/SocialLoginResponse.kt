package com.solbetor.mobile.webservices.rx.webapi.membersapi

import com.google.gson.annotations.SerializedName
import com.solbetor.mobile.common.entities.SocialMediaUser
import com.solbetor.mobile.common.entities.responses.v2.WsRegistrationError
import com.solbetor.mobile.common.entities.responses.v3.WsMember

/** The social login's answer: the member with its tokens, or the network's user and why registration is needed. */
class SocialLoginResponse(
    @SerializedName("Member") val member: WsMember? = null,
    @SerializedName("SocialMediaUser") val socialMediaUser: SocialMediaUser? = null,
    @SerializedName("Errors") val registrationError: WsRegistrationError? = null,
    @SerializedName("AccessToken") val accessToken: String? = null,
    @SerializedName("RefreshToken") val refreshToken: String? = null
)
