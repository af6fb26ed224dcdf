/*
 * Declares the calls EnrollmentPresenter makes on the screen. These cover the pager's pages and
 * progress, the navigation icon, exit and completion, bank and micro-deposit help, the scanner and
 * its permission, guest registration, and the outcomes of the address check.
 */
package com.solbetor.mobile.savings.enrollment

import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.enrollment.flow.EnrollmentStep

/** Membership enrolment's screen as `EnrollmentPresenter` drives it. */
interface EnrollmentView {
    /** The texts of the buttons the pages get when the pay services give none. */
    val continueButtonText: String
    val finishButtonText: String
    val instantVerificationButtonText: String

    /** Sets up the pages' holder, before the flow's pages come. */
    fun addView()
    /**
     * The list becomes the pages. Later positions index into it.
     */
    fun initializeStep(steps: List<EnrollmentStep>)
    fun showStep(position: Int)
    fun setProgressStepCount(count: Int)
    fun setProgress(currentStep: Int, isStartStep: Boolean)
    fun showStepProgress()
    fun hideStepProgress()
    fun showBackNavigation()
    fun showCloseNavigation()
    fun clearErrors()
    fun performAction(action: String)
    fun showLoadingState()
    /**
     * This only shows the completion, while finish() closes the screen.
     */
    fun showCompletion()
    fun showExitConfirmation()
    fun onEnrollmentExited()
    fun finish()

    fun showMicroDepositHelpButton()
    fun hideMicroDepositHelpButton()
    fun showMicroDepositHelp()
    fun showBankChangeWarningDialog()

    fun openScannerActivity()
    fun showPermissionsDeniedDialog()

    fun showRegistration()
    fun showRegistrationError(registration: Registration?)
    /**
     * The email is the one the member entered and found already in use.
     */
    fun showEmailAlreadyRegisteredError(email: String)

    /**
     * Each of these three takes the address as it was checked.
     */
    fun onAddressNotFound(providedAddress: PaymentApi.Address)
    fun onAddressInvalid(providedAddress: PaymentApi.Address)
    fun onAddressUnconfirmed(providedAddress: PaymentApi.Address)
    /**
     * The suggestion may be null even though the check still suggested a change.
     */
    fun onAddressSuggested(providedAddress: PaymentApi.Address, suggestedAddress: PaymentApi.Address?)
}
