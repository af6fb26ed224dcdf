package com.solbetor.mobile.authentication.social

import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.entities.SocialNetworks
import com.solbetor.mobile.common.entities.responses.v3.WsMember

/** Outcomes of a sign-in, with the app's account or a social network. */
interface SocialSignInListener {
    /** The network's account has no member yet: registration continues with what it gave. */
    fun onRegistrationRequired(registration: Registration, socialUserInfo: SocialUserInfo)

    /** The network's email belongs to a member already: the accounts are to be linked. */
    fun onLinkRequired(registration: Registration, socialUserInfo: SocialUserInfo)

    fun onSignInSuccess(member: WsMember, socialUserInfo: SocialUserInfo)

    fun onSignInCancelled(socialNetworkType: SocialNetworks.Type)

    fun onSignInError(errorMessage: String, socialNetworkType: SocialNetworks.Type)
}
