/*
 * Carries a category preview's common view state, its category id and the horizontal list state
 * that renders its items.
 */
package category.ui

import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import app.events.CommonViewStateHolder

data class CategoryPreviewViewState(
    override val commonViewState: CommonViewState,
    val categoryId: String,
    val horizontalListViewState: SwiftlyHorizontalListViewState
) : CommonViewStateHolder<CategoryPreviewViewState>
