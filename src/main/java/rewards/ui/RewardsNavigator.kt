/*
 * Routes external events to rewards screens through the base router's navigateTo and finish.
 * handleEvent maps each RewardsEvent case to its screen. onUnhandledEvent covers events from the
 * rewards list and from ExternalEventSource, including a back press that finishes with Dismissed.
 * Every navigation shown here opens full screen, and events that match no case are ignored. The
 * base router is given Dismissed as its dismissed result, and results delivered back are dropped.
 */
package rewards.ui

import analytics.events.ScreenNavigationTracker
import app.events.ExternalEvent
import app.nav.context.BaseNavigationRouter
import app.nav.context.ContextManager
import app.nav.context.RouterResult
import com.caltano.platform.framework.ui.navigation.NavigationType
import deeplink.DeeplinkNavigationRouter
import kotlinx.coroutines.CoroutineDispatcher
import rewardevents.ExternalEventSource
import rewards.list.ExternalRewardsEvent

class RewardsNavigator(
    coroutineDispatcher: CoroutineDispatcher,
    navigationContextSwitcher: ContextManager,
    deeplinkNavigationRouter: DeeplinkNavigationRouter,
    screenNavigationTracker: ScreenNavigationTracker,
) : BaseNavigationRouter<NavigationResult>(
    coroutineDispatcher = coroutineDispatcher,
    navigationContextSwitcher = navigationContextSwitcher,
    deeplinkNavigationRouter = deeplinkNavigationRouter,
    screenNavigationTracker = screenNavigationTracker,
    dismissedNavigationResult = NavigationResult.Dismissed,
) {
    /**
     * Two event sources lead to the same screens: ExternalRewardsEvent.ViewAll and
     * ExternalEventSource.AllRewards both open AllRewards, and RewardClicked and RewardDetails
     * both open the details screen for their rewardId.
     */
    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            ExternalRewardsEvent.ViewAll -> {
                navigateTo(
                    screen = RewardsScreen.AllRewards,
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }

            is ExternalRewardsEvent.RewardClicked -> {
                navigateTo(
                    screen = RewardsScreen.RewardDetails(externalEvent.rewardId),
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }

            is ExternalEventSource.RewardDetails -> {
                navigateTo(
                    screen = RewardsScreen.RewardDetails(externalEvent.rewardId),
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }

            ExternalEventSource.AllRewards -> {
                navigateTo(
                    screen = RewardsScreen.AllRewards,
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }

            // A back press closes this flow instead of navigating, passing Dismissed, the same
            // value the base router receives as dismissedNavigationResult.
            ExternalRewardsEvent.BackPressed ->
                finish(
                    NavigationResult.Dismissed,
                )

            else -> Unit
        }
    }

    /**
     * Results returned from screens opened here are ignored.
     */
    override fun onResultDelivered(result: RouterResult) = Unit

    /**
     * The object cases use is checks; each is a data object with a single instance, so this
     * matches the same way an equality check would. The rewardId is passed through unchanged, so
     * an empty id still opens a details screen.
     */
    override fun handleEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is RewardsEvent.StartAllRewards -> {
                navigateTo(
                    screen = RewardsScreen.AllRewards,
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }
            is RewardsEvent.StartAddedRewards -> {
                navigateTo(
                    screen = RewardsScreen.AddedRewards,
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }
            is RewardsEvent.StartRedeemedRewards -> {
                navigateTo(
                    screen = RewardsScreen.RedeemedRewards,
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }
            is RewardsEvent.StartRewardsHistory -> {
                navigateTo(
                    screen = RewardsScreen.RewardsHistory,
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }
            is RewardsEvent.StartRewardDetails -> {
                navigateTo(
                    screen = RewardsScreen.RewardDetails(externalEvent.rewardId),
                    navigationType = NavigationType.FULL_SCREEN,
                )
            }
            else -> Unit
        }
    }
}
