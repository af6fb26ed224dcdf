/*
 * Answers navigation-context queries for the wallet flow. hasState accepts WalletEvent and seven
 * start events. getCurrent always reports WalletEvent, which FlowNavigationViewModel.handleEvent
 * turns into the full-screen wallet destination. getSubContexts hands back the injected router
 * provider without calling it.
 */
package app.navigation.flow

import app.events.ExternalEvent
import app.nav.context.ContextHolder
import app.nav.context.NavigationNode
import app.start.actions.StartAction
import app.uistate.CashbackState
import challenge.start.ChallengeStartAction
import rewards.ui.RewardsEvent

class DefaultNavigationConfig(
    private val navigationRouterProvider: () -> NavigationNode,
) : ContextHolder {
    /**
     * Any other event returns false, including StartAction.StartCategoryMenu and
     * RewardsEvent.StartAddedRewards.
     */
    override fun hasState(externalEvent: ExternalEvent): Boolean {
        return externalEvent is WalletEvent ||
            externalEvent is StartAction.StartClippedCoupons ||
            externalEvent is StartAction.StartRedeemedCoupons ||
            externalEvent is StartAction.StartCouponDetails ||
            externalEvent is ChallengeStartAction.StartDetails ||
            externalEvent is CashbackState.StartCashbackBalance ||
            externalEvent is RewardsEvent.StartAllRewards ||
            externalEvent is RewardsEvent.StartRewardDetails

    }

    override fun getContext(): NavigationDefaults = NavigationDefaults

    override fun getSubContexts(): () -> NavigationNode = navigationRouterProvider
    override fun getCurrent(): ExternalEvent = WalletEvent

}
