package app.categorymenu

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState

/**
 * View State used by the UI Layer for the Category Menu.
 */
data class CategoryMenuScreenViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val topBarViewState: SwiftlyTopBarViewState
) : CommonViewStateHolder<CategoryMenuScreenViewState>
