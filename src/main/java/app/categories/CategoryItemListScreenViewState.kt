/*
 * Immutable view state for the category item list screen: shared common and screen state, plus the
 * top bar and an optional toast.
 */
package app.categories

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState

/**
 * topBarViewState and toastAlertViewState have no defaults, so every construction must pass both,
 * using null when no toast shows.
 */
data class CategoryItemListScreenViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val topBarViewState: SwiftlyTopBarViewState,
    val toastAlertViewState: ToastAlertViewState?
) : CommonViewStateHolder<CategoryItemListScreenViewState>
