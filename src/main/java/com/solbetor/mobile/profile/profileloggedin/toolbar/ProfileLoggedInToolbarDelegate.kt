package com.solbetor.mobile.profile.profileloggedin.toolbar

import com.solbetor.mobile.common.entities.responses.v3.WsMember

/** What the profile's toolbar presenter asks of its view (written from ProfileLoggedInToolbarView). */
interface ProfileLoggedInToolbarDelegate {
    fun showDefaultPhoto()

    fun bindMember(wsMember: WsMember, isUserLookingAtTheirProfile: Boolean)

    fun loadPhoto(photoUrl: String)
}
