/*
 * Carries what the screen renders: the children's common view state, a screen-level common state
 * left at its default by the view model, and the toast flag.
 */
package deals.restricted

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState

data class DealsHomeRestrictedViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val shouldShowVerificationSuccessToast: Boolean = false,
) : CommonViewStateHolder<DealsHomeRestrictedViewState>
