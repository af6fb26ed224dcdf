/*
 * Callbacks the password step's presenter uses: progress, field errors, toasts, keyboard, and
 * finishing with success or cancellation.
 */
package com.solbetor.mobile.authentication.login.password

/** The password step's screen, as EnterPasswordActivity shows it. */
interface EnterPasswordView {
    fun showProgress()
    fun hideProgress()
    fun showPasswordError(errorMessage: String)
    fun showEmptyPasswordError()
    fun clearPasswordError()
    fun clearPasswordField()
    fun showEmailBody(emailAddress: String)
    fun showMissingEmailToast()
    fun showLoginErrorToast()
    fun dismissKeyboard()
    fun finishWithSuccess()
    fun finishCancelled()
    /**
     * Both open another login screen for a result, by user name or by email, with the login-link
     * context passed along.
     */
    fun openUserLoginForResult(userName: String, loginLinkContext: String)
    fun openEmailLoginForResult(emailAddress: String, loginLinkContext: String)
}
