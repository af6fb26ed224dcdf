/*
 * Holds the rendered screen: the shared common view state plus the store entry, which defaults to
 * a select-store prompt built with default arguments.
 */
package feature.currentstore.presentation

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.StoreViewState

data class UsersCurrentStoreViewState constructor(
    override val commonViewState: CommonViewState = CommonViewState(),
    val storeLocatorViewState: StoreViewState = StoreViewState.SelectStore(),
) : CommonViewStateHolder<UsersCurrentStoreViewState>
