package cashbackstatus

import app.cashback.CashbackBalanceEvent
import app.events.ViewModel
import com.caltano.platform.ui.cashback.balancestatus.CashbackBalanceStatusArguments
import com.caltano.platform.ui.cashback.balancestatus.CashbackBalanceStatusViewState
import app.events.ViewIntent

/**
 * The shopper's cash back balance as a row, the child the rebates composite screens hold
 * (`DefaultCashbackBalanceStatusViewModel`; the rebates screens named it `cashback.AdsRepository`,
 * `cashbackstatus.AdsRepository` and `CashbackBalanceStatusViewModel`).
 */
interface CashbackBalanceStatusViewModel :
    ViewModel<CashbackBalanceStatusArguments, CashbackBalanceEvent, CashbackBalanceStatusViewState, CashbackBalanceStatusExternalEvent> {
    fun sendIntent(intent: CashbackBalanceEvent)
    fun sendViewIntent(intent: ViewIntent)
}
