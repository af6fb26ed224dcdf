/*
 * Immutable view state rendered by the merchandised category screen, combining the shared common
 * view state, a screen-level state that defaults to a fresh instance, the top bar state and the
 * category preview size.
 */
package app.merchandise

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState

data class MerchandisedCategoryScreenViewState(
    override val commonViewState: CommonViewState,
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val topBarViewState: SwiftlyTopBarViewState,
    val categoryPreviewSize: Int
) : CommonViewStateHolder<MerchandisedCategoryScreenViewState>
