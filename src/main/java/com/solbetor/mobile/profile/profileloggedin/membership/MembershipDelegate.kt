package com.solbetor.mobile.profile.profileloggedin.membership

/** What the membership section shows: the enrollment state or the member's fuel rewards id. */
interface MembershipDelegate {
    fun showEnrollment()
    fun showFuelRewardsAltId(fuelRewardsAltId: String)
}
