/*
 * Collects every page switch, dialog, help entry and exit of the pay flow's screen in one
 * interface, so whatever drives the flow needs only this object. Because it also extends
 * AnalyticsSource, the same screen object can be named as the source of analytics events.
 */
package com.solbetor.mobile.wallet.mobilepay.flow

import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.entities.mobilepay.Pump
import unnamed.AnalyticsSource

/** The pay flow's screen: its pages (pump, driver id, pump ready, fuelling, complete, error), progress, help and dialogs. */
interface PayFlowView : AnalyticsSource {
    fun showPumpSelection(station: PayStation)
    fun showDriverIdCollection()
    fun showPumpReady(pump: Pump, station: PayStation)
    fun showFueling()
    fun showComplete()
    fun showError(title: String, message: String)
    fun showErrorDialog()
    /**
     * The title, message and retry action are each nullable, so a caller may leave any of them
     * out.
     */
    fun showRetryDialog(title: String?, message: String?, retry: (() -> Unit)?)
    fun showProgress(message: String?)
    fun hideProgress()
    fun hideKeyboard()
    fun clearListeners()
    fun openTutorial()
    fun openResetDriverId()
    fun startBiometric(driverId: String)
    fun startBiometricSetup()
    fun onPumpNumberHelp()
    fun onDriverIdHelp()
    fun onActivePumpHelp()
    fun onPumpConfirmationHelp()
    fun onFuelingCompleteHelp()
    fun onPaymentContinue()
    fun onDriverIdConfirmed(driverId: String)
    fun finish()
}
