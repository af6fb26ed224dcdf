/*
 * Gathers everything the about screen renders into one data class value: the common view state, a
 * screen-level common state that defaults to a fresh CommonScreenViewState, the top bar, the
 * banner image and the narrative list.
 */
package app.wallet.about

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyNarrativeListViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState

data class WalletAboutViewState(
    override val commonViewState: CommonViewState,
    override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
    val topBarViewState: SwiftlyTopBarViewState,
    val bannerViewState: SwiftlyFullWidthImageViewState,
    val narrativeListViewState: SwiftlyNarrativeListViewState,
) : CommonViewStateHolder<WalletAboutViewState>
