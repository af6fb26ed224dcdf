package com.solbetor.mobile.authentication.social

import com.solbetor.mobile.common.entities.SocialNetworks

/** Who signed in and with which network: the network's token is what the web services check. */
interface SocialUserInfo {
    val token: String
    val socialNetworkType: SocialNetworks.Type
}
