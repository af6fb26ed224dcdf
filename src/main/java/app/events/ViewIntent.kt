/*
 * Screen intents shared across features, back press and refresh, each a single object.
 */
package app.events

sealed class ViewIntent : EventMarker {
    /**
     * Common Actions
     */
    data object OnBackPressed : ViewIntent()
    data object OnRefresh : ViewIntent()
}
