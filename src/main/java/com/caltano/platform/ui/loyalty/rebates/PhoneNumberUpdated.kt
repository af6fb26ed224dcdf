/*
 * Stores the saved number at once, then queues a delayed reset of the saved flag.
 */
package com.caltano.platform.ui.loyalty.rebates

private suspend fun phoneNumberUpdated(viewModel: DefaultRebatesListViewModel, phoneNumber: String) {
    viewModel.sendEvent(SetPhoneNumberState(phoneNumber))
    viewModel.sendDelayedEvent { phoneNumberUpdateDelay(viewModel) }
}
