package app.events

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState

/** A view state carrying the screen-wide part (load state, error, toast, dialog, sheet). */
interface CommonViewStateHolder<T> : ViewStateCommon {
    val commonViewState: CommonViewState

    /** The screen's top bar and pull-to-refresh; none by default. */
    val commonScreenViewState: CommonScreenViewState get() = CommonScreenViewState()
}
