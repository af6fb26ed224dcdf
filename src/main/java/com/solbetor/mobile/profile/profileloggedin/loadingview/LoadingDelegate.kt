package com.solbetor.mobile.profile.profileloggedin.loadingview

/** The profile's loading indicator, as LoadingPresenter drives it. */
interface LoadingDelegate {
    fun showLoading()

    fun hideLoading()
}
