/*
 * Routes the wallet flow's navigation, and the base router is given FlowResult.FlowDismissed. The
 * init block pairs start-event classes with the lazy router provider of the feature that owns
 * them. Result events sent back by features arrive in onUnhandledEvent. There each one is turned
 * into one of those start events through addState, opens a full-screen NavigationDestination,
 * starts the auth flow, finishes the flow with FlowFinished, or is handed to routeCouponsEvent.
 * handleEvent covers only WalletEvent, and onResultDelivered only the coupon category result.
 */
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
import kotlinx.coroutines.CoroutineDispatcher
import rewards.list.ExternalRewardsEvent
import rewards.ui.RewardsEvent
import wallet.RewardsResultEvent
import wallet.WalletAdEvent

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
     * Providers are passed rather than nodes, so no feature router is built here. The coupon
     * provider serves four start events plus whatever registerCouponRoutes adds.
     */
    init {
        navigateTo(AdEvent.DidSelectAd::class, adsNavigationRouterProvider)
        navigateTo(CashbackState.StartCashbackBalance::class, cashbackNavigationRouterProvider)
        navigateTo(StartAction.StartCategoryMenu::class, couponNavigationRouterProvider)
        navigateTo(StartAction.StartCouponDetails::class, couponNavigationRouterProvider)
        navigateTo(StartAction.StartRedeemedCoupons::class, couponNavigationRouterProvider)
        navigateTo(StartAction.StartClippedCoupons::class, couponNavigationRouterProvider)
        navigateTo(RewardsEvent.StartAllRewards::class, rewardsNavigationRouterProvider)
        navigateTo(RewardsEvent.StartRewardDetails::class, rewardsNavigationRouterProvider)
        navigateTo(RewardsEvent.StartAddedRewards::class, rewardsNavigationRouterProvider)
        navigateTo(RewardsEvent.StartRedeemedRewards::class, rewardsNavigationRouterProvider)
        navigateTo(RewardsEvent.StartRewardsHistory::class, rewardsNavigationRouterProvider)
        navigateTo(ChallengeStartAction.StartList::class, challengesNavigationRouterProvider)
        navigateTo(ChallengeStartAction.StartDetails::class, challengesNavigationRouterProvider)
        registerCouponRoutes(couponNavigationRouterProvider)
    }

    /**
     * Only LaunchCouponCategoryDetails is acted on: a categoryId of 7 becomes
     * StartCouponCategory(7), and every other result is ignored here.
     */
    override fun onResultDelivered(result: NavigationResult) {
        when (result) {
            is LaunchCouponState.LaunchCouponCategoryDetails -> {
                addState(StartAction.StartCouponCategory(result.categoryId))
            }
        }
    }

    /**
     * The when has no else, so events matching no branch do nothing. Branches are tested in order
     * and the first match wins.
     */
    override fun onUnhandledEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is WalletAdEvent.DidSelectAdAction -> {
                val actionType = externalEvent.adActionType
                val actionName = externalEvent.adActionName
                val actionTarget = externalEvent.adActionTarget
                addState(
                    AdEvent.DidSelectAd(
                        adActionName = actionName,
                        adActionTarget = actionTarget,
                        adActionType = actionType
                    )
                )
            }

            is RewardsResultEvent.DidClickAddedRewards -> {
                addState(RewardsEvent.StartAddedRewards)
            }

            is RewardsResultEvent.DidRequestFinish -> {
                // Ends the flow with FlowFinished, unlike the FlowDismissed result given to the
                // base router.
                finish(FlowResult.FlowFinished)
            }

            is RewardsResultEvent.DidClickTopAppBarHelp -> {
                // Help opens the about screen directly as a full-screen destination, not through a
                // feature router.
                navigateTo(NavigationDestination.WalletAboutDestination, NavigationType.FULL_SCREEN)
            }

            is RewardsResultEvent.DidClickCashBack -> {
                addState(CashbackState.StartCashbackBalance)
            }

            is RewardsResultEvent.DidClickChallenge -> {
                addState(ChallengeStartAction.StartDetails(externalEvent.id))
            }

            is RewardsResultEvent.DidClickViewAllChallenges -> {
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

            is ExternalRewardsEvent.ViewAll -> {
                addState(RewardsEvent.StartAllRewards)
            }

            is RewardsResultEvent.ShowBottomNavigationExternalUrl -> {
                navigateTo(
                    screen = NavigationDestination.ShowBottomNavigationExternalUrl(
                        title = externalEvent.title,
                        url = externalEvent.url
                    ),
                    NavigationType.FULL_SCREEN
                )
            }

            is ExternalRewardsEvent.RewardClicked -> {
                // A RewardClicked with rewardId 42 becomes StartRewardDetails(42), which init
                // paired with the rewards router provider.
                addState(RewardsEvent.StartRewardDetails(externalEvent.rewardId))
            }

            is RewardsResultEvent.DidClickSignUp -> {
                // Sign-up and sign-in start the same auth event, so the flow does not tell them
                // apart.
                startAuthFlow(AuthNavigationStartEvent())
            }

            is RewardsResultEvent.DidClickSignIn -> {
                startAuthFlow(AuthNavigationStartEvent())
            }

            is RewardsResultEvent.DidClickStaticImage -> {
                navigateTo(
                    screen = NavigationDestination.StaticImageWebview(
                        url = externalEvent.actionUrl,
                        title = externalEvent.title,
                        header = externalEvent.additionalHeader
                    ),
                    NavigationType.FULL_SCREEN
                )
            }

            is CouponsViewAction.DidClickSignIn, is CouponsViewAction.DidClickSignUp -> {
                // This branch must stay above the general CouponsViewAction branch. Otherwise
                // sign-in and sign-up clicks would go to routeCouponsEvent instead of starting
                // auth.
                startAuthFlow(AuthNavigationStartEvent())
            }

            is CouponsViewAction -> {
                // Every remaining coupon action goes to the coupon routing extension, with this
                // view model passed in.
                externalEvent.routeCouponsEvent(this)
            }

        }
    }

    override fun handleEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            // WalletEvent is matched by equality, the same object
            // DefaultNavigationConfig.getCurrent returns; other events do nothing here.
            WalletEvent -> {
                navigateTo(NavigationDestination.WalletDestination, NavigationType.FULL_SCREEN)
            }
        }
    }
}
