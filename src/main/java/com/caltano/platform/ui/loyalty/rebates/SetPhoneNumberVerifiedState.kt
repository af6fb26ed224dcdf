package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

/**
 * Unlike SetPhoneNumberState, this leaves phoneSaved and validatePhoneOnSave unchanged while
 * marking verification as needed.
 */
internal class SetPhoneNumberVerifiedState(
    private val phoneNumber: String,
) : (RebatesListModelState) -> RebatesListModelState {
    override fun invoke(p1: RebatesListModelState): RebatesListModelState {
        return p1.copy(
            phoneNumber = phoneNumber,
            phoneNumberVerificationNeeded = true,
        )
    }
}
