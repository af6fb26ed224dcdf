package app.config

import com.caltano.platform.framework.config.WalletBottomInternalNavigationEntry

/**
 * Sealed, so a `when` over destinations must handle both subclasses, and adding one makes such
 * checks non-exhaustive.
 */
sealed class NavigationDestination {
    data class ExternalUrl(
        val externalUrl: String
    ) : NavigationDestination()

    /**
     * Destination which navigate to an internal app route
     *
     * @property navigationEntry The navigation entry to navigate to.
     */
    data class InternalAppNavigation(
        val navigationEntry: WalletBottomInternalNavigationEntry
    ) : NavigationDestination()
}
