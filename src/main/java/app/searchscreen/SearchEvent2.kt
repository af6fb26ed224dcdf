/*
 * Sealed set of search-bar inputs, marked as EventMarker: query edits, search submission with its
 * query, and focus changes.
 */
package app.searchscreen

import app.events.EventMarker

/**
 * @suppress
 */
public sealed class SearchEvent2 : EventMarker {
    public data class OnSearchQueryChanged(public val query: String) : SearchEvent2()
    public data class OnSearchPressed(public val query: String) : SearchEvent2()
    public data class OnSearchFocusChanged(public val isFocused: Boolean) : SearchEvent2()
}
