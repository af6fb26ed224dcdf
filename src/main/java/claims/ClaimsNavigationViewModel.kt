/*
 * Maps challenge events onto the base router's navigateTo, addState, startAuthFlow and finish
 * calls; start actions go through handleEvent and screen events through onUnhandledEvent.
 */
package claims

import analytics.events.ScreenNavigationTracker
import app.deeplink2.DismissResult
import app.events.ExternalEvent
import app.nav.context.BaseNavigationRouter
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.nav.context.NavigationResult
import auth.navigation.AuthNavigationStartEvent
import challenge.start.ChallengeStartAction
import com.caltano.platform.framework.ui.navigation.NavigationType
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsExternalEvent
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListAction
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListExternalEvent
import deeplink.DeeplinkNavigationRouter
import kotlinx.coroutines.CoroutineDispatcher
import storelocator.StoreLocatorNavigation

/**
 * Router of the challenges flow: the list and a challenge's details, opened by [ChallengeStartAction]
 * and by the list's selections; the store selector opens the store locator's flow, sign-in prompts the
 * auth flow, and back on the details ends the flow.
 */
class ClaimsNavigationViewModel(
    coroutineDispatcher: CoroutineDispatcher,
    navigationContextSwitcher: ContextManager,
    deeplinkNavigationRouter: DeeplinkNavigationRouter,
    storeLocatorNavigationRouterProvider: () -> NavigationNode,
    screenNavigationTracker: ScreenNavigationTracker,
) : BaseNavigationRouter<DismissResult>(
    coroutineDispatcher,
    navigationContextSwitcher,
    deeplinkNavigationRouter,
    screenNavigationTracker,
    DismissResult.Dismissed,
) {
    /**
     * The store locator node is registered before any event arrives, so the store-selector branch
     * below has a node to push.
     */
    init {
        // Keyed by the Show object's class; the provider is passed along here, not invoked.
        navigateTo(StoreLocatorNavigation.Show::class, storeLocatorNavigationRouterProvider)
    }

    override fun handleEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            // Both start actions open full-screen routes, and the details route carries the
            // challenge id it was given.
            ChallengeStartAction.StartList -> navigateTo(ChallengesScreen.List, NavigationType.FULL_SCREEN)
            is ChallengeStartAction.StartDetails -> navigateTo(ChallengesScreen.Details(externalEvent.challengeId), NavigationType.FULL_SCREEN)
            else -> Unit
        }
    }

    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        // A selection can arrive as an external event or as a list action; both branches open that
        // challenge's details in full screen.
        when (externalEvent) {
            is ChallengeListExternalEvent.DidSelectChallenge ->
                navigateTo(ChallengesScreen.Details(externalEvent.challengeId), NavigationType.FULL_SCREEN)
            is ChallengeListAction.DidSelectChallenge ->
                navigateTo(ChallengesScreen.Details(externalEvent.challengeId), NavigationType.FULL_SCREEN)
            // View all opens the whole list as a full-screen route.
            ChallengeListExternalEvent.DidSelectViewAll -> navigateTo(ChallengesScreen.List, NavigationType.FULL_SCREEN)
            // Pushes the Show state, not a screen, and the node registered in init answers it.
            ChallengeListAction.DidPressStoreSelector -> addState(StoreLocatorNavigation.Show)
            // Sign-in and sign-up prompts from the list and the details, plus the list's
            // authorization requirement, all start the same auth flow with a default event.
            ChallengeListExternalEvent.DidSelectPromptSignIn,
            ChallengeListExternalEvent.DidSelectPromptSignUp,
            ChallengeListExternalEvent.ListAuthorizationRequired,
            ChallengeDetailsExternalEvent.DidSelectPromptSignIn,
            ChallengeDetailsExternalEvent.DidSelectPromptSignUp -> startAuthFlow(AuthNavigationStartEvent())
            // Back ends the flow with Dismissed, the same result the constructor hands to the base
            // router.
            ChallengeDetailsExternalEvent.DidPressBack -> finish(DismissResult.Dismissed)
            else -> Unit
        }
    }

    /**
     * Every delivered result is ignored, so the router navigates no further when a child flow
     * returns.
     */
    override fun onResultDelivered(result: NavigationResult) = Unit
}
