package cashbackemail

import app.events.ExternalEvent
import app.events.ViewModel
import com.caltano.platform.ui.cashback.account.email.CashbackEmailArguments
import com.caltano.platform.ui.cashback.account.email.CashbackEmailIntent
import com.caltano.platform.ui.cashback.account.email.CashbackEmailViewState
import app.events.ViewIntent

/** The cash back email screen as its host sees it (`DefaultCashbackEmailViewModel`): the email intents it takes. */
internal interface CashbackEmailContract : ViewModel<CashbackEmailArguments, CashbackEmailIntent, CashbackEmailViewState, ExternalEvent> {
    fun sendIntent(intent: CashbackEmailIntent)
    fun sendViewIntent(intent: ViewIntent)
}
