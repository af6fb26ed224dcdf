package com.solbetor.mobile.common.entities

/** The networks a member signs in with; [id] is the web services' social network id (SocialMediaUser.SocialNetworkId). */
object SocialNetworks {
    enum class Type(val id: Int) {
        FACEBOOK(SocialMediaUser.SocialNetworkId.FACEBOOK),
        GOOGLE(SocialMediaUser.SocialNetworkId.GOOGLE),
        SOLBETOR(0),
        UNKNOWN(-1);

        fun getValue() = id
    }
}
