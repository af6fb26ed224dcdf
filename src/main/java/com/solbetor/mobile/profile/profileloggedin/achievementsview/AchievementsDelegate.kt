package com.solbetor.mobile.profile.profileloggedin.achievementsview

/** The profile's achievements section, as AchievementsPresenter drives it. */
interface AchievementsDelegate {
    fun showLoading()

    fun hideLoading()
}
