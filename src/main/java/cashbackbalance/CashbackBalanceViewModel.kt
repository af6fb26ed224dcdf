package cashbackbalance

import app.events.ViewModel
import com.caltano.platform.ui.cashback.balance.CashbackBalanceAction
import com.caltano.platform.ui.cashback.balance.CashbackBalanceArguments
import com.caltano.platform.ui.cashback.balance.CashbackBalanceExternalEvent
import com.caltano.platform.ui.cashback.balance.CashbackBalanceViewState
import app.events.ViewIntent

/** The cash back balance screen as its host sees it (`DefaultCashbackBalanceViewModel`): the balance actions it takes. */
interface CashbackBalanceViewModel :
    ViewModel<CashbackBalanceArguments, CashbackBalanceAction, CashbackBalanceViewState, CashbackBalanceExternalEvent> {
    fun sendIntent(intent: CashbackBalanceAction)
    fun sendViewIntent(intent: ViewIntent)
}
