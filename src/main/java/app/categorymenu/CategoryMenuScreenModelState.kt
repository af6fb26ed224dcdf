/*
 * Holds the category menu's model state, made of the shared common state and the view state merged
 * from the child view models. The mapping overrides rebuild it by copying.
 */
package app.categorymenu

import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

/**
 * The source-of-truth model state for [CategoryMenuViewModel].
 */
data class CategoryMenuScreenModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState()
) : ViewStateMapper<CategoryMenuScreenModelState> {
    /**
     * Returns the children's merged view state as this screen's own view state, without adding
     * anything to it.
     */
    override val commonViewState: CommonViewState
        get() {
            return childrenViewState
        }

    override fun mapCommonState(commonState: CommonState): CategoryMenuScreenModelState {
        return super.mapCommonState(
            commonState
        )
    }

    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): CategoryMenuScreenModelState {
        // This is a positional copy: common fills commonState, and the second argument replaces
        // childrenViewState.
        return this.copy(common, childrenViewState)
    }

    override fun mapChildViewState(childrenViewState: CommonViewState): CategoryMenuScreenModelState {
        return super.mapChildViewState(
            childrenViewState
        )
    }
}
