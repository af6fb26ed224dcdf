/*
 * Pairs a CommonViewState with a CommonScreenViewState, which defaults to a fresh instance when
 * none is given.
 */
package wallet

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState

data class WalletCompositeViewState(
    override val commonViewState: CommonViewState,
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
) : CommonViewStateHolder<WalletCompositeViewState>
