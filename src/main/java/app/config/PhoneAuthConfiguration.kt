/*
 * Picks the phone sign-in selection mode and the verification code length, four by default.
 */
package app.config

data class PhoneAuthConfiguration(
    val phoneAuthType: SelectionMode = SelectionMode.CustomSelection,
    val verificationCodeLength: Int = 4
)
