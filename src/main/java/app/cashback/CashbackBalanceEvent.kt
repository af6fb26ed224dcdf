package app.cashback

import app.events.EventMarker

/** The cash back balance row's intents (sent by the React Native handlers of the rebates screens). */
sealed class CashbackBalanceEvent : EventMarker {
    data object BalanceStatusClicked : CashbackBalanceEvent()
}
