package com.solbetor.mobile.authentication.social

import com.solbetor.mobile.common.entities.SocialNetworks

/** A sign-in with the app's own account (member id and password): no network token. */
class SolbeTorUserInfo : SocialUserInfo {
    override val token get() = ""
    override val socialNetworkType get() = SocialNetworks.Type.SOLBETOR
}
