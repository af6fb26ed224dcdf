/*
 * Holds view state pairing shared common state with an optional tile collection.
 */
package app.topcategories

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyTileCollectionViewState

/**
 * Both fields have defaults, so an empty constructor gives fresh common state and no tiles.
 */
data class TopCategoriesViewState (
    override val commonViewState: CommonViewState = CommonViewState(),
    val topCategoriesViewState: SwiftlyTileCollectionViewState? = null
) : CommonViewStateHolder<TopCategoriesViewState>
