/*
 * UI events that start the cashback balance or cashback email flow.
 */
package app.uistate

import app.events.ExternalEvent

sealed class CashbackState : ExternalEvent {
    data object StartCashbackBalance : CashbackState()
    data object StartCashbackEmail : CashbackState()
}
