/*
 * Callbacks the customize-username presenter uses to drive its screen: progress, validation errors
 * on the entered name, the submit button, toasts and closing as updated or cancelled.
 */
package com.solbetor.mobile.authentication.customizeeusername

/** What the customize-username screen shows (CustomizeUsernameActivity). */
interface CustomizeUsernameView {
    fun showUsernameTitle(username: String)
    fun showSuggestion(suggestion: String)
    fun showLoading()
    fun hideLoading()
    fun bindListeners()
    /**
     * One error method per validation failure; clearUsernameError removes whichever is showing.
     */
    fun showEmptyError()
    fun showTooShortError()
    fun showTooLongError()
    fun showInvalidCharactersError()
    fun showUsernameTakenError()
    fun clearUsernameError()
    fun showSubmitButton()
    fun hideSubmitButton()
    fun showSuccessToast()
    fun showErrorToast()
    fun finishAsUpdated()
    fun finishAsCancelled()
}
