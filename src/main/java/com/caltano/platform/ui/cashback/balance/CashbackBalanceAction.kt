/*
 * Lists the user events of the cashback balance screen as one closed set of stateless objects.
 */
package com.caltano.platform.ui.cashback.balance

import app.events.EventMarker

/**
 * Sealed, so a when over these actions needs no else branch.
 */
sealed class CashbackBalanceAction : EventMarker {
    data object OnAddPaypalAlertClicked : CashbackBalanceAction()
    data object FindMoreDealsClicked : CashbackBalanceAction()
    data object CashOutButtonClicked : CashbackBalanceAction()
    data object OnAddPaypalDialogConfirmed : CashbackBalanceAction()
    data object OnAddPaypalDialogDismissed : CashbackBalanceAction()
    data object OnEditPaypalEmailClicked : CashbackBalanceAction()
}
