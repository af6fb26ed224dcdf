package unnamed

import androidx.annotation.StringRes
import com.solbetor.mobile.common.entities.Registration

/**
 * What enrolment's host screen offers its pages: the step progress, the logo, the texts of its buttons, dialogs,
 * the keyboard, and the screens it opens (registration, email sign-in, bank linking, the licence camera's settings,
 * the savings tab, the success screen).
 */
interface EnrollmentCallbacks {
    fun advanceStepProgress()
    fun resetStepProgress()
    fun getStepIdentifier(): String
    fun showLogo()
    fun showAltLogo()
    fun showRetryDialog()
    fun retryAddressCheck()
    fun showErrorDialog(displayMessage: String?)
    fun getSubmitLabel(): String
    fun getDisclaimerText(): String
    fun getVerificationCtaText(): String
    fun handleAction(action: String?)
    fun stopProgress()
    fun hideKeyboard()
    fun startEmailLogin(email: String)
    fun requestCameraPermission()
    fun startRegistration(registration: Registration?)
    fun startBankLink()
    fun launchPlaidIav()
    fun showInfoDialog()
    fun openSenderMessage(sendersName: String)
    fun openSavingsHub()
    fun showSuccess(@StringRes messageId: Int, isLinkingNewBank: Boolean)
}
