package cashbackbalance

import app.cashback2.CashbackBalanceDetails
import app.events.ModelState
import app.events.ModelStateFactory
import com.caltano.platform.framework.mvi.CommonState
import failure.Failure

/**
 * The cash back balance screen's model state (`DefaultCashbackBalanceViewModel`): the balance once fetched, the
 * shopper's PayPal email once their account has loaded, whether the add-PayPal dialog shows, and the cash-out in
 * progress, its failure (shown for a while) or its success.
 */
data class CashbackBalanceState(
    override val commonState: CommonState = CommonState(),
    val cashbackDetails: CashbackBalanceDetails? = null,
    val isAccountLoaded: Boolean = false,
    val paypalEmail: String? = null,
    val showAddPaypalAlert: Boolean = false,
    val isCashingOut: Boolean = false,
    val cashOutError: Failure? = null,
    val cashOutSucceeded: Boolean = false,
) : ModelState<CashbackBalanceState> {
    override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)
}

/** Nothing loaded yet. */
val initialCashbackBalanceState = ModelStateFactory { CashbackBalanceState() }
