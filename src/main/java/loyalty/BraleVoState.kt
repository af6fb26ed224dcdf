package loyalty

import app.events.ModelState
import com.caltano.platform.framework.mvi.CommonState

/** The receipt-scan button's model state: whether a scan needs the shopper to sign in first, and where it opened. */
data class BraleVoState(
    val authorizationRequired: Boolean = true,
    val openingFromCouponDetails: Boolean = false,
    override val commonState: CommonState = CommonState(),
) : ModelState<BraleVoState> {
    override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)
}

/** Starts signed out (authorization required) until the account source says otherwise. */
val BraleVoInitialState = app.events.ModelStateFactory { BraleVoState() }
