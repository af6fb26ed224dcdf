/*
 * Routes the cashback flow: start events open the balance or the email screen full-screen. The
 * balance screen's add-PayPal-email event also opens the email screen. The base router is given
 * DismissResult.Dismissed as its result value.
 */
package app.screen

import analytics.events.ScreenNavigationTracker
import app.deeplink2.DismissResult
import app.events.ExternalEvent
import app.nav.context.BaseNavigationRouter
import app.nav.context.ContextManager
import app.nav.context.NavigationResult
import app.uistate.CashbackState
import com.caltano.platform.framework.ui.navigation.NavigationType
import com.caltano.platform.ui.cashback.balance.CashbackBalanceExternalEvent
import deeplink.DeeplinkNavigationRouter
import kotlinx.coroutines.CoroutineDispatcher

/** Router of the cashback flow (written from its Koin definition and the balance screen's events). */
class CashbackScreenNode(
    coroutineDispatcher: CoroutineDispatcher,
    contextManager: ContextManager,
    navigationRouter: DeeplinkNavigationRouter,
    screenNavigationTracker: ScreenNavigationTracker,
) : BaseNavigationRouter<DismissResult>(
    coroutineDispatcher,
    contextManager,
    navigationRouter,
    screenNavigationTracker,
    DismissResult.Dismissed,
) {
    override fun handleEvent(externalEvent: ExternalEvent) {
        // Events other than the two cashback starts are ignored here.
        when (externalEvent) {
            CashbackState.StartCashbackBalance -> navigateTo(CashbackScreen.Balance, NavigationType.FULL_SCREEN)
            CashbackState.StartCashbackEmail -> navigateTo(CashbackScreen.Email, NavigationType.FULL_SCREEN)
            else -> Unit
        }
    }

    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        // Only the PayPal email click is acted on, and any other event that reaches this method is
        // dropped.
        if (externalEvent == CashbackBalanceExternalEvent.DidClickAddPaypalEmail) {
            navigateTo(CashbackScreen.Email, NavigationType.FULL_SCREEN)
        }
    }

    /**
     * Results handed back to this router cause no navigation or state change.
     */
    override fun onResultDelivered(result: NavigationResult) = Unit
}
