/*
 * Results the rewards router reports when it finishes; only Dismissed exists.
 */
package rewards.ui

import app.nav.context.RouterResult

sealed class NavigationResult : RouterResult {
    data object Dismissed : NavigationResult()
}
