/*
 * Sealed effect type for search, sent outward as ExternalEvent; its only case is Dismiss.
 */
package search.effect

import app.events.ExternalEvent

/**
 * @suppress
 */
sealed class SearchEffect : ExternalEvent {
    object Dismiss : SearchEffect()
}
