package com.solbetor.mobile.authentication.social

import com.solbetor.mobile.common.entities.SocialNetworks

/** A Google account signed in: its id token and profile. */
class GoogleUserInfo(
    override val token: String,
    val email: String?,
    val displayName: String?,
    val profilePictureUrl: String?,
    val accountId: String?
) : SocialUserInfo {
    override val socialNetworkType get() = SocialNetworks.Type.GOOGLE
}
