package app.searchhistory

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlySectionViewState

/** The history list as shown: shown only when loaded with entries; its header and one row per search. */
data class SearchHistoryUiState(
    override val commonViewState: CommonViewState,
    val isLoaded: Boolean,
    val section: SwiftlySectionViewState,
) : CommonViewStateHolder<SearchHistoryUiState>
