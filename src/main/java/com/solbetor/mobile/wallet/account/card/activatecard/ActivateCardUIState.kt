/*
 * Steps of the activation screen, stored in the view model's uiState.
 */
package com.solbetor.mobile.wallet.account.card.activatecard

enum class ActivateCardUIState {
    LAST_FOUR,
    DRIVER_ID
}
