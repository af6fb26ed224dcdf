/*
 * Routes every view state rebuild through mapViewState. New common state is paired with the stored
 * commonViewState, and new child view state is paired with the commonState the mapper already
 * holds.
 */
package app.events

import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

interface ViewStateMapper<T> : ModelState<T> {

    val commonViewState: CommonViewState
    fun mapViewState(commonState: CommonState, commonViewState: CommonViewState): T
    /**
     * Gives the same result as mapChildrenState.
     */
    fun mapChildViewState(commonViewState: CommonViewState): T = mapChildrenState(commonViewState)

    override fun mapCommonState(commonState: CommonState): T {
        return mapViewState(
            commonState = commonState,
            commonViewState = commonViewState
        )
    }

    override fun mapChildrenState(childrenViewState: CommonViewState): T {
        return mapViewState(
            commonState = this.commonState,
            commonViewState = childrenViewState
        )
    }
}
