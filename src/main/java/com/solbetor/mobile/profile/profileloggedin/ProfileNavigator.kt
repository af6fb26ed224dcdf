package com.solbetor.mobile.profile.profileloggedin

/** Where the profile screen goes: the presenter's calls and the screen's own. */
interface ProfileNavigator {
    /** The achievements section's button on the viewer's own profile: their achievements. */
    fun openOwnProfile()

    /** The achievements section's button on another member's profile: that member's achievements. */
    fun openMemberProfile(memberId: String)

    fun openProfile(memberId: String)

    fun openLoginPrompt()
}
