package cashbackstatus

import app.events.ExternalEvent

/** What the cash back balance row tells its host (the rebates composites forward it as their own event). */
sealed class CashbackBalanceStatusExternalEvent : ExternalEvent {
    /** The balance row was pressed. */
    data object DidClickCashbackBalanceStatus : CashbackBalanceStatusExternalEvent()
}
