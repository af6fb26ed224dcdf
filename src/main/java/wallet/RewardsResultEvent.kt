/*
 * Declares the events the rewards wallet screen hands outward as ExternalEvent values, so one
 * exhaustive when can route them. Three carry a SwiftlyHeadlineViewState:
 * DidStartLoadingWalletData alone, DidLoadRewards with a KmpList of Reward, and
 * DidFailLoadingRewards with a Failure. The rest are navigation requests, mostly payload-free data
 * objects compared by type.
 */
package wallet

import failure.Failure
import app.events.ExternalEvent
import app.loyalty.Reward
import com.caltano.platform.feature.webview.presentation.WebViewHeaderType
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState

sealed class RewardsResultEvent : ExternalEvent {

    // Event without any payload.
    class EmptyEvent : RewardsResultEvent()

    data class DidStartLoadingWalletData(
        val headlineViewState: SwiftlyHeadlineViewState,
    ) : RewardsResultEvent()

    /**
     * The headline state travels with the rewards, so a receiver can update both from this one
     * event.
     */
    data class DidLoadRewards(
        val headlineViewState: SwiftlyHeadlineViewState,
        val rewards: KmpList<Reward>,
    ) : RewardsResultEvent()

    data class DidFailLoadingRewards(
        val headlineViewState: SwiftlyHeadlineViewState,
        val error: Failure,
    ) : RewardsResultEvent()

    /**
     * Needs a title and a header type as well as the URL, which
     * RewardsUserAction.OnStaticImageClicked does not carry, so the mapping code must add them.
     */
    data class DidClickStaticImage(
        val actionUrl: String,
        val title: String,
        val additionalHeader: WebViewHeaderType
    ) : RewardsResultEvent()

    /**
     * Declares url before title, the reverse of
     * RewardsUserAction.OnBottomNavigationExternalUrlClicked, so map between them with named
     * arguments.
     */
    data class ShowBottomNavigationExternalUrl(
        val url: String,
        val title: String,
    ) : RewardsResultEvent()

    data class DidClickChallenge(val id: String) : RewardsResultEvent()

    data object DidClickRewardsHistory : RewardsResultEvent()

    data object DidClickViewAllChallenges : RewardsResultEvent()

    data object DidClickTopAppBarHelp : RewardsResultEvent()

    // Event without any payload.
    class BareEvent : RewardsResultEvent()

    data object DidClickClippedCoupons: RewardsResultEvent()

    data object DidClickRedeemedCoupons: RewardsResultEvent()

    // Event without any payload.
    class PlainEvent : RewardsResultEvent()

    data object DidClickRedeemedRewards : RewardsResultEvent()

    data object DidClickAddedRewards : RewardsResultEvent()

    data object DidClickCashBack: RewardsResultEvent()

    // What the wallet's router also takes from it: leave the flow, sign up, sign in.
    data object DidRequestFinish : RewardsResultEvent()

    data object DidClickSignUp : RewardsResultEvent()

    data object DidClickSignIn : RewardsResultEvent()
}
