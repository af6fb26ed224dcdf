/*
 * Converts loyalty deeplinks into navigation events for the flow navigation view model, and
 * reports which external events it accepts. toExternalEvent picks an event from the deeplink's
 * screen. For detail screens it also takes an id from the last path segment. canHandle accepts the
 * same set of event types that toExternalEvent can return, so a new screen mapping needs a
 * matching canHandle case.
 */
package app.deeplink

import app.config.Deeplink
import app.events.ExternalEvent
import app.deeplink.DeeplinkEventHandler as DeeplinkHandler
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode
import app.navigation.flow.FlowNavigationViewModel
import app.navigation.flow.NavigationDefaults
import app.navigation.flow.WalletEvent
import app.start.actions.StartAction
import app.uistate.CashbackState
import challenge.start.ChallengeStartAction
import com.caltano.platform.framework.config.DeeplinkScreen
import kotlin.reflect.KClass
import rewards.ui.RewardsEvent

class LoyaltyDeeplinkHandler(
    navigationRouterProvider: () -> NavigationNode,
) : DeeplinkHandler<FlowNavigationViewModel> {

    override val navigationRouterProvider: () -> NavigationNode = navigationRouterProvider
    override val navigationConfig: NavigationConfig = NavigationDefaults
    override val handledType: KClass<FlowNavigationViewModel>
        get() = FlowNavigationViewModel::class

    /**
     * Matches on type only, so any instance of a data-carrying event is accepted whatever its id.
     */
    override fun canHandle(externalEvent: ExternalEvent): Boolean {
        return when (externalEvent) {
            is WalletEvent -> true
            is StartAction.StartClippedCoupons -> true
            is StartAction.StartRedeemedCoupons -> true
            is StartAction.StartCouponDetails -> true
            is ChallengeStartAction.StartDetails -> true
            is CashbackState.StartCashbackBalance -> true
            is RewardsEvent.StartAllRewards -> true
            is RewardsEvent.StartRewardDetails -> true
            else -> false
        }
    }

    override fun toExternalEvent(
        deeplink: Deeplink,
        uri: String,
    ): ExternalEvent? {
        // Screens with no branch here return null.
        return when (deeplink.screen) {
            // Both the wallet and challenge-list screens open the same WalletEvent.
            DeeplinkScreen.WALLET,
            DeeplinkScreen.CHALLENGE_LIST,
            -> {
                WalletEvent
            }
            DeeplinkScreen.CLIPPED_COUPONS -> {
                StartAction.StartClippedCoupons
            }
            DeeplinkScreen.REDEEMED_COUPONS -> {
                StartAction.StartRedeemedCoupons
            }
            DeeplinkScreen.COUPON_DETAILS -> {
                // The id is whatever follows the last slash of the parsed path: "coupons/123"
                // splits to ["coupons", "123"] and gives "123", while a path with no slash is used
                // whole as the id.
                val couponId = DeeplinkUriParser.parsePath(deeplink, uri).split("/").last()
                StartAction.StartCouponDetails(couponId = couponId)
            }
            // The reward center and the rewards marketplace both open the full rewards list.
            DeeplinkScreen.REWARD_CENTER -> {
                RewardsEvent.StartAllRewards
            }
            DeeplinkScreen.REWARD_DETAIL -> {
                // Same last-segment rule as coupons: "rewards/abc" gives rewardId "abc".
                val rewardId = DeeplinkUriParser.parsePath(deeplink, uri).split("/").last()
                RewardsEvent.StartRewardDetails(rewardId = rewardId)
            }
            DeeplinkScreen.REWARDS_MARKETPLACE -> {
                RewardsEvent.StartAllRewards
            }
            DeeplinkScreen.CHALLENGE_DETAIL_PAGE -> {
                // Same last-segment rule gives the challenge id.
                val challengeId = DeeplinkUriParser.parsePath(deeplink, uri).split("/").last()
                ChallengeStartAction.StartDetails(challengeId = challengeId)
            }
            DeeplinkScreen.CASHBACK_CASHOUT -> {
                CashbackState.StartCashbackBalance
            }
            else -> null
        }
    }
}
