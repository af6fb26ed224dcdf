package io.solbetor.webservices.model

/** The pay service's answer for the member's referrals: the member's own code and the link that shares it. */
data class ReferralsWithInfo(val code: String?, val link: String?)
