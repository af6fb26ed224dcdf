/*
 * Result type of the main router. Empty is its only value and is used on dismissal.
 */
package app.deals4

import app.nav.context.NavigationResult

public sealed class MainNavigationResult : NavigationResult {
    public object Empty : MainNavigationResult()
}
