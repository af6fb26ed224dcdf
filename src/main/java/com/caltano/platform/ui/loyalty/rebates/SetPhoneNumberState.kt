/*
 * Applies a saved phone number: it stores the number and raises phoneSaved until
 * ClearPhoneSavedFlag lowers it, and it clears both validatePhoneOnSave and
 * phoneNumberVerificationNeeded.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal class SetPhoneNumberState(
    private val phoneNumber: String,
) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState): RebatesListModelState {
        return state.copy(
            validatePhoneOnSave = false,
            phoneSaved = true,
            phoneNumber = phoneNumber,
            phoneNumberVerificationNeeded = false,
        )
    }
}
