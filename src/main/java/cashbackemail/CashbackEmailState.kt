package cashbackemail

import app.events.ModelState
import app.events.ModelStateFactory
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.ui.cashback.account.email.EmailSaveState

/**
 * The cash back email screen's model state (`DefaultCashbackEmailViewModel`): the email as typed (lowercased) or
 * loaded, whether it is a valid email, and the last save's result (null: none to show).
 */
internal data class CashbackEmailState(
    override val commonState: CommonState = CommonState(),
    val email: String = "",
    val isValid: Boolean = false,
    val saveState: EmailSaveState? = null,
) : ModelState<CashbackEmailState> {
    override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)

    companion object {
        /** No email yet, nothing saved. */
        val Initial = ModelStateFactory { CashbackEmailState() }
    }
}
