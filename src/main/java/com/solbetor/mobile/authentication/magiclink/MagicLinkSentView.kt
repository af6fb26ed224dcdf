package com.solbetor.mobile.authentication.magiclink

/** The login-link screen, as MagicLinkSentActivity shows it. */
interface MagicLinkSentView {
    fun finishWithSuccess()
    fun finishWithCancel()
    fun showSentToEmail(email: String)
    fun showSentToEmailWithLink(email: String)
    fun setNewAccountDescription()
    fun setAlreadyRegisteredDescription()
    /** A message of the caller's own (a string resource), or 0 for none. */
    fun getCustomMessageRes(): Int
    fun showDefaultMessage()
    fun showCustomMessage()
    fun showOpenEmailAppButton()
    fun hideOpenEmailAppButton()
    fun showSentContainer()
    fun hideSentContainer()
    fun showResendContainer()
    fun hideResendContainer()
    fun showErrorToast()
    fun getEmailAppCount(): Int
    fun openEmailChooser()
}
