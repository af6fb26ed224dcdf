/*
 * Records the number through SetPhoneNumberVerifiedState, which marks verification as needed.
 */
package com.caltano.platform.ui.loyalty.rebates

private suspend fun phoneNumberVerified(viewModel: DefaultRebatesListViewModel, phoneNumber: String) {
    viewModel.sendEvent(SetPhoneNumberVerifiedState(phoneNumber))
}
