/*
 * Holds the common state and the children's view state. mapViewState returns a copy with both
 * replaced, and commonViewState exposes the stored children view state.
 */
package wallet

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

data class WalletCompositeModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),
) : ViewStateMapper<WalletCompositeModelState> {
    /**
     * Returns the stored childrenViewState, so both properties always give the same value.
     */
    override val commonViewState: CommonViewState get() = childrenViewState

    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState,
    ): WalletCompositeModelState {
        return this.copy(
            commonState = common,
            childrenViewState = childrenViewState,
        )
    }
}
