package app.navigation.flow

import analytics.events.ScreenNavigationTracker
import app.ads.events.AdEvent
import app.deeplink2.registerCouponRoutes
import app.deeplink2.routeCouponsEvent
import app.events.ExternalEvent
import app.nav.context.BaseNavigationRouter
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.nav.context.NavigationResult
import app.start.actions.StartAction
import app.uistate.CashbackState
import app.uistate.LaunchCouponState
import auth.navigation.AuthNavigationStartEvent
import challenge.start.ChallengeStartAction
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.framework.ui.navigation.NavigationType
import com.caltano.platform.ui.loyalty.coupons.CouponsViewAction
import deeplink.DeeplinkNavigationRouter
import platform.config.CoroutineDispatcher
import rewards.list.ExternalRewardsEvent
import rewards.ui.RewardsEvent
import wallet.RewardsResultEvent
import wallet.WalletAdEvent

/**
 * Flow router: events whose class is registered go to their sub-router, and the rest reach
 * onUnhandledEvent.
 */
class FlowNavigationViewModel(
    coroutineDispatcher: CoroutineDispatcher,
    navigationContextSwitcher: ContextManager,
    deeplinkNavigationRouter: DeeplinkNavigationRouter,
    cashbackNavigationRouterProvider: () -> NavigationNode,
    couponNavigationRouterProvider: () -> NavigationNode,
    rewardsNavigationRouterProvider: () -> NavigationNode,
    adsNavigationRouterProvider: () -> NavigationNode,
    challengesNavigationRouterProvider: () -> NavigationNode,
    screenNavigationTracker: ScreenNavigationTracker,
) : BaseNavigationRouter<FlowResult>(
    coroutineDispatcher,
    navigationContextSwitcher,
    deeplinkNavigationRouter,
    screenNavigationTracker,
    FlowResult.FlowDismissed
) {

    /**
     * Each event class maps to a router provider, and several classes share one provider. Coupon
     * deep-link routes are added last.
     */
    init {
        // Wallet ad actions are converted into this event in onUnhandledEvent so that they reach
        // the ads router.
        registerRouter(AdEvent.DidSelectAd::class, adsNavigationRouterProvider)
        registerRouter(CashbackState.StartCashbackBalance::class, cashbackNavigationRouterProvider)
        registerRouter(StartAction.StartCategoryMenu::class, couponNavigationRouterProvider)
        registerRouter(StartAction.StartCouponDetails::class, couponNavigationRouterProvider)
        registerRouter(StartAction.StartRedeemedCoupons::class, couponNavigationRouterProvider)
        registerRouter(StartAction.StartClippedCoupons::class, couponNavigationRouterProvider)
        registerRouter(RewardsEvent.StartAllRewards::class, rewardsNavigationRouterProvider)
        registerRouter(RewardsEvent.StartRewardDetails::class, rewardsNavigationRouterProvider)
        registerRouter(RewardsEvent.StartAddedRewards::class, rewardsNavigationRouterProvider)
        registerRouter(RewardsEvent.StartRedeemedRewards::class, rewardsNavigationRouterProvider)
        registerRouter(RewardsEvent.StartRewardsHistory::class, rewardsNavigationRouterProvider)
        registerRouter(ChallengeStartAction.StartList::class, challengesNavigationRouterProvider)
        registerRouter(ChallengeStartAction.StartDetails::class, challengesNavigationRouterProvider)
        registerCouponRoutes(this, couponNavigationRouterProvider)
    }

    /**
     * Only coupon category details is handled. Other results are ignored.
     */
    override fun onResultDelivered(result: NavigationResult) {
        when (result) {
            is LaunchCouponState.LaunchCouponCategoryDetails -> {
                // Re-entered as a new start state carrying the chosen category id.
                addState(StartAction.StartCouponCategory(result.categoryId))
            }
        }
    }

    /**
     * Most cases re-emit the event as a registered start event through addState, so it reaches its
     * sub-router.
     */
    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        // There is no else branch, so unmatched events are silently dropped.
        when (externalEvent) {
            is WalletAdEvent.DidSelectAdAction -> {
                val actionType = externalEvent.getAdActionType()
                val actionName = externalEvent.getAdActionName()
                val actionTarget = externalEvent.getAdActionTarget()
                // Name, target and type are copied unchanged into the ads event.
                addState(
                    AdEvent.DidSelectAd(
                        name = actionName,
                        target = actionTarget,
                        type = actionType
                    )
                )
            }

            is RewardsResultEvent.DidClickAddedRewards -> {
                addState(RewardsEvent.StartAddedRewards)
            }

            is RewardsResultEvent.DidRequestFinish -> {
                // The only path that finishes the flow with FlowFinished.
                finish(FlowResult.FlowFinished)
            }

            is RewardsResultEvent.DidClickWalletAbout -> {
                // Shown directly as a full-screen destination, with no sub-router.
                navigateTo(NavigationDestination.WalletAboutDestination, NavigationType.FULL_SCREEN)
            }

            is RewardsResultEvent.DidClickCashBack -> {
                addState(CashbackState.StartCashbackBalance)
            }

            is RewardsResultEvent.DidClickChallenge -> {
                addState(ChallengeStartAction.StartDetails(externalEvent.getId()))
            }

            is RewardsResultEvent.DidClickAllChallenges -> {
                addState(ChallengeStartAction.StartList)
            }

            is RewardsResultEvent.DidClickClippedCoupons -> {
                addState(StartAction.StartClippedCoupons)
            }

            is RewardsResultEvent.DidClickRedeemedCoupons -> {
                addState(StartAction.StartRedeemedCoupons)
            }

            is RewardsResultEvent.DidClickRedeemedRewards -> {
                addState(RewardsEvent.StartRedeemedRewards)
            }

            is RewardsResultEvent.DidClickRewardsHistory -> {
                addState(RewardsEvent.StartRewardsHistory)
            }

            is ExternalRewardsEvent.AllRewardsRequested -> {
                addState(RewardsEvent.StartAllRewards)
            }

            is RewardsResultEvent.ShowBottomNavigationExternalUrl -> {
                navigateTo(
                    destination = NavigationDestination.ShowBottomNavigationExternalUrl(
                        title = externalEvent.getTitle(),
                        url = externalEvent.getUrl()
                    ),
                    NavigationType.FULL_SCREEN
                )
            }

            is ExternalRewardsEvent.RewardDetailsRequested -> {
                addState(RewardsEvent.StartRewardDetails(externalEvent.rewardId))
            }

            is RewardsResultEvent.DidClickSignUp -> {
                // Sign-up and sign-in start the same auth event.
                startAuthFlow(AuthNavigationStartEvent())
            }

            is RewardsResultEvent.DidClickSignIn -> {
                startAuthFlow(AuthNavigationStartEvent())
            }

            is RewardsResultEvent.DidClickStaticImage -> {
                navigateTo(
                    destination = NavigationDestination.StaticImageWebview(
                        url = externalEvent.getActionUrl(),
                        title = externalEvent.getTitle(),
                        header = externalEvent.getAdditionalHeader()
                    ),
                    NavigationType.FULL_SCREEN
                )
            }

            is CouponsViewAction.DidClickSignIn, is CouponsViewAction.DidClickSignUp -> {
                // This branch comes before the general CouponsViewAction branch. When the first
                // match wins, these two never reach routeCouponsEvent.
                startAuthFlow(AuthNavigationStartEvent())
            }

            is CouponsViewAction -> {
                // All remaining coupon actions are routed through the coupon deep-link handler.
                routeCouponsEvent(externalEvent, this)
            }

        }
    }

    /**
     * Only WalletEvent is handled; it opens the wallet full screen. Other events are ignored.
     */
    override fun handleEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            WalletEvent -> {
                navigateTo(NavigationDestination.WalletDestination, NavigationType.FULL_SCREEN)
            }
        }
    }
}
