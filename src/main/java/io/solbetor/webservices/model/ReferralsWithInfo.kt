package io.solbetor.webservices.model

/**
 * The pay service's answer for the member's referrals: the member's own code, the link that shares it and
 * (invite friends) the referral program, whose per-gallon discount (in dollars) a friend gets.
 */
data class ReferralsWithInfo(val code: String, val link: String?, val program: Program? = null) {
    data class Program(val perGallonDiscount: Double?)
}
