package app.searchhistory

import app.events.ExternalEvent

/** What the history list tells the search screen: a pressed query is to be searched. */
sealed class SearchHistoryEffect : ExternalEvent {
    data class NavigateToSearch(val query: String) : SearchHistoryEffect()
}
