/*
 * Defines Dismissed as the only navigation result in a sealed hierarchy.
 */
package app.deeplink2

import app.nav.context.NavigationResult

sealed class DismissResult : NavigationResult {
    data object Dismissed : DismissResult()
}
