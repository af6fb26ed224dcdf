/*
 * Sealed event type whose only case is a payload-free search press.
 */
package app.merchandise

import app.events.EventMarker

sealed class SearchEvent2 : EventMarker {
    data object OnSearchPressed : SearchEvent2()
}
