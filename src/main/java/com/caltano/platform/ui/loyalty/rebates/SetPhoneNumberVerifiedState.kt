/*
 * Stores the phone number and sets phoneNumberVerificationNeeded to true, unlike
 * SetPhoneNumberState, and leaves phoneSaved and validatePhoneOnSave unchanged.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

internal class SetPhoneNumberVerifiedState(
    private val phoneNumber: String,
) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(state: RebatesListModelState): RebatesListModelState {
        return state.copy(
            phoneNumber = phoneNumber,
            phoneNumberVerificationNeeded = true,
        )
    }
}
