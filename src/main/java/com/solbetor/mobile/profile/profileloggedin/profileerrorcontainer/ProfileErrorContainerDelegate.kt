package com.solbetor.mobile.profile.profileloggedin.profileerrorcontainer

/** The profile's error container, as ProfileErrorContainerPresenter drives it. */
interface ProfileErrorContainerDelegate {
    fun showView()

    fun hideView()
}
