package app.searchhistory

import app.events.ModelState
import app.feature.search.SearchHistoryEntry
import com.caltano.platform.framework.mvi.CommonState

/** The history list's model: its load state, the shopper's searches, and whether the list is shown. */
data class SearchHistoryViewState(
    override val commonState: CommonState = CommonState(),
    val history: List<SearchHistoryEntry> = emptyList(),
    val started: Boolean = false,
) : ModelState<SearchHistoryViewState> {
    override fun withCommonState(commonState: CommonState): SearchHistoryViewState = copy(commonState = commonState)
}
