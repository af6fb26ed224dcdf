package com.solbetor.mobile.onboarding.drivespermission

import androidx.annotation.StringRes
import com.solbetor.mobile.onboarding.R

/**
 * The drives permission screen's look (written from the screen): the continue button once every permission
 * drive recording needs is given (the learn-more link until then), its label (sign up first for a guest), and the
 * disclaimer for the Android version (from 11 on, background location is turned on in the system's settings).
 */
data class DrivesPermissionState(val allGranted: Boolean, val signedIn: Boolean, val sdkInt: Int) {
    fun showContinueButton() = allGranted

    @StringRes
    fun continueButtonText() = if (signedIn) R.string.drives_permission_continue else R.string.drives_permission_sign_up_continue

    internal fun disclaimerType() = if (sdkInt >= 30) DisclaimerTextType.SDK_30_AND_ABOVE else DisclaimerTextType.DEFAULT
}
