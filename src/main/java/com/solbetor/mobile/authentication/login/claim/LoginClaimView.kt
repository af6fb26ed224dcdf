/*
 * Callbacks the login-link claim presenter uses: device details it reads, content and progress
 * toggles, the two coded finishes, and onward navigation to a user or email login.
 */
package com.solbetor.mobile.authentication.login.claim

/** What the login-link claim screen shows (LoginClaimActivity). */
interface LoginClaimView {
    fun getDeviceModel(): String
    fun getOsVersion(): String
    fun getAppVersion(): String
    fun showDescriptionOnly()
    fun showDevice(device: String)
    fun showContent()
    fun hideContent()
    fun showProgress()
    fun hideProgress()
    fun showErrorToast()
    fun finishWithCode101()
    fun finishWithCode102()
    /**
     * Both open methods pass a social network id and an optional token along, so a claim can
     * continue into linking that network.
     */
    fun openRequestingUserLogin(requestingUser: String, socialNetworkId: Int, socialNetworkToken: String?, loginLinkContext: String)
    fun openEmailLogin(email: String, socialNetworkId: Int, socialNetworkToken: String?, loginLinkContext: String)
    fun launchNextScreen()
}
