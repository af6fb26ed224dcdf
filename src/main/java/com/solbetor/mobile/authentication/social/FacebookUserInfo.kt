package com.solbetor.mobile.authentication.social

import com.solbetor.mobile.common.entities.SocialNetworks

/** A Facebook login: its access token. */
class FacebookUserInfo(override val token: String) : SocialUserInfo {
    override val socialNetworkType get() = SocialNetworks.Type.FACEBOOK
}
