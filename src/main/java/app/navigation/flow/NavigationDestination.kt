/*
 * Lists the full-screen screens the wallet flow opens directly. Every destination passes
 * ScreenName.LoyaltyHome to the base class, and getScreenName returns it. The two objects give
 * short toString labels, while the data classes keep their generated ones listing title, url and
 * header.
 */
package app.navigation.flow

import app.nav.context.ScreenProvider
import com.caltano.platform.feature.webview.presentation.WebViewHeaderType
import com.caltano.platform.framework.log.ScreenName

sealed class NavigationDestination(private val screenName: ScreenName) : ScreenProvider {

    data object WalletDestination : NavigationDestination(ScreenName.LoyaltyHome) {
        override fun toString(): String {
            return "Wallet"
        }
    }

    data class ShowBottomNavigationExternalUrl(
        val title: String,
        val url: String
    ) : NavigationDestination(
            screenName = ScreenName.LoyaltyHome
        )

    data class StaticImageWebview(
        val url: String,
        val title: String,
        val header: WebViewHeaderType
    ) : NavigationDestination(
            screenName = ScreenName.LoyaltyHome
        )

    data object WalletAboutDestination : NavigationDestination(ScreenName.LoyaltyHome) {
        override fun toString(): String {
            return "WalletAbout"
        }
    }

    override fun getScreenName(): ScreenName {
        return screenName
    }
}
