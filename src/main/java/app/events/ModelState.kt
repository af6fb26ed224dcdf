package app.events

import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

/**
 * A view model's model state: the screen-wide [commonState] plus its own fields. A state either
 * copies itself with a new common state ([withCommonState]) or, as a [ViewStateMapper], maps it.
 */
interface ModelState<T> {
    val commonState: CommonState

    fun withCommonState(commonState: CommonState): T = mapCommonState(commonState)

    fun mapCommonState(commonState: CommonState): T = withCommonState(commonState)

    /** A state that doesn't show its children's common view state stays as it is. */
    @Suppress("UNCHECKED_CAST")
    fun mapChildrenState(childrenViewState: CommonViewState): T = this as T
}
