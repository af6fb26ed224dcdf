/*
 * BiometricPresenter drives it. As the stored driver id is written or read, the presenter sets
 * sensor states and instructions, and ends with finishWithOk, returnDriverId or finishCanceled,
 * each followed by finishDelayed.
 */
package com.solbetor.mobile.wallet.mobilepay.flow.biometric

import com.solbetor.ui.views.FingerPrintView

/** What the pay flow's fingerprint screen shows, and the result it hands back. */
interface BiometricView {
    fun finishCanceled()
    fun finishWithOk()
    fun finishDelayed()
    /**
     * After an unrecognised touch, BiometricPresenter passes 1500 ms here to turn the sensor back
     * to ON.
     */
    fun showStateDelayed(fingerPrintState: FingerPrintView.State, delayDuration: Long)
    fun showBiometricPromptDescription()
    fun showPlaceFingerInstruction()
    fun showTryAgainInstruction()
    fun showLockedInstruction()
    fun showSensorNotReadyInstruction()
    fun showDefaultInstruction()
    fun hideActionButton()
    fun showTouchSensorMessage(message: CharSequence?)
    fun showState(state: FingerPrintView.State)
    fun returnDriverId(driverId: String?)
}
