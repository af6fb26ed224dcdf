/*
 * Holds what the category screen renders: the shared common view state plus an optional grid,
 * which is null when no grid should show.
 */
package app.categorylist

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyCategoryGridViewState

data class CategoryListViewState(
    override val commonViewState: CommonViewState = CommonViewState(),
    val categoryGridViewState: SwiftlyCategoryGridViewState? = null
) : CommonViewStateHolder<CategoryListViewState>
