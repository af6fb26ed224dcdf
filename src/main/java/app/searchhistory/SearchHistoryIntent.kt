package app.searchhistory

import app.events.EventMarker

/**
 * What the history list handles (written from the history view model and the search screen that sends them):
 * a pressed row, the list shown or hidden, a row removed, and a query the shopper searched (kept as the newest entry).
 */
sealed class SearchHistoryIntent : EventMarker {
    data class QueryClicked(val query: String) : SearchHistoryIntent()

    data class SetLoading(val loading: Boolean) : SearchHistoryIntent()

    data class DeleteQuery(val query: String) : SearchHistoryIntent()

    data class OnQueryChanged(val query: String) : SearchHistoryIntent()
}
