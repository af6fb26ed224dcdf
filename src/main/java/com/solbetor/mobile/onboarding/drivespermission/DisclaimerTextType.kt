/*
 * Names the two disclaimer texts the permission screen can show.
 */
package com.solbetor.mobile.onboarding.drivespermission

internal enum class DisclaimerTextType {
    DEFAULT, SDK_30_AND_ABOVE
}
