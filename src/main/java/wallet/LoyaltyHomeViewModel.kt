/*
 * Builds a loyalty home screen from five child view models: a wallet, a coupons-and-rebates list,
 * a rewards list, and top and bottom ad banners. The composite base class gets each child's
 * arguments from createChildArgs and hears their events through onChildEvent. That method relays
 * events outward, or turns rewards loading results into intents for the rewards list. The view
 * state just wraps the children's view states, and the screen handles no actions of its own.
 */
package wallet

import app.ads.events.AdEvent
import app.rennorix.CouponsAndRebatesListArguments
import app.rennorix.OfferUseCase
import app.events.Arguments2
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies
import kotlinx.coroutines.CoroutineDispatcher
import ads3.AdsViewModel
import composite.CompositeViewModel
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.ui.componentCore.loyalty.RewardsListDataDisplayMode
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListState
import com.caltano.platform.ui.loyalty.coupons.CouponsLayout
import com.caltano.platform.ui.loyalty.coupons.CouponsViewAction
import rewards.list.DataFetchMode
import rewards.list.ExternalRewardsEvent
import rewards.list.RewardListAction
import rewards.list.RewardListArgs
import rewards.list.ShoppingListViewModel

/**
 * Each child passed to the base class must also be matched in createChildArgs, or building its
 * arguments throws.
 */
class LoyaltyHomeViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    override val walletViewModel: CouponsViewModelFactoryImpl,
    override val couponsAndRebatesListViewModel: OfferUseCase,
    override val rewardListViewModel: ShoppingListViewModel,
    override val topAdsBannerViewModel: AdsViewModel,
    override val bottomAdsBannerViewModel: AdsViewModel
) : CompositeViewModel<WalletCompositeModelState, LoyaltyHomeArguments, LoyaltyHomeAction, WalletCompositeViewState, ExternalEvent>(
    childViewModels = listOf(
        walletViewModel,
        couponsAndRebatesListViewModel,
        topAdsBannerViewModel,
        bottomAdsBannerViewModel,
        rewardListViewModel
    ),
    singleThreadDispatcher,
    viewModelDependencies,
    modelStateFactory = { WalletCompositeModelState() }
), CouponsNavigator {

    // Events that match no branch are dropped. The three specific RewardsResultEvent checks must
    // stay ahead of the broader RewardsResultEvent check, or that branch would forward them
    // outward instead of routing them to the rewards list.
    override fun onChildEvent(externalEvent: ExternalEvent) {
        // Ad selections are re-wrapped as a WalletAdEvent with the same action name, target and
        // type.
        if (externalEvent is AdEvent.DidSelectAd) {
            sendExternalEvent(
                WalletAdEvent.DidSelectAdAction(
                    adActionName = externalEvent.adActionName,
                    adActionTarget = externalEvent.adActionTarget,
                    adActionType = externalEvent.adActionType
                )
            )
        } else if(externalEvent is RewardsResultEvent.DidStartLoadingWalletData) {
            // Rewards data arrives here as events, and each stage is passed to the rewards list,
            // which createChildArgs sets to DataFetchMode.HostManaged.
            rewardListViewModel.sendIntent(
                RewardListAction.OnHostDataLoading(
                    externalEvent.headlineViewState
                )
            )
        } else if(externalEvent is RewardsResultEvent.DidLoadRewards) {
            rewardListViewModel.sendIntent(
                RewardListAction.OnHostDataLoaded(
                    headlineViewState = externalEvent.headlineViewState,
                    rewards = externalEvent.rewards
                )
            )
        } else if(externalEvent is RewardsResultEvent.DidFailLoadingRewards) {
            rewardListViewModel.sendIntent(
                RewardListAction.OnHostDataError(
                    error = externalEvent.error,
                    headlineViewState = externalEvent.headlineViewState
                )
            )
        } else if (
            externalEvent is RewardsResultEvent ||
            externalEvent is CouponsViewAction ||
            externalEvent is ExternalRewardsEvent
        ) {
            // Any other rewards result, coupons action or rewards event is re-emitted unchanged
            // through sendExternalEvent.
            sendExternalEvent(externalEvent)
        }  else if (externalEvent is RewardsResultEvent.DidClickCashBack){
            sendExternalEvent(externalEvent)
        }
    }

    override suspend fun handleIntent(
        currentState: WalletCompositeModelState,
        action: LoyaltyHomeAction
    ) {
        // No actions are handled here.
    }

    // The view state carries only childrenViewState from the model state.
    override fun createViewState(currentState: WalletCompositeModelState): WalletCompositeViewState {
        return WalletCompositeViewState(
            currentState.childrenViewState
        )
    }

    // The when compares the child with each held view model by equality. Both banners request the
    // LoyaltyHome screen and differ only in HeroTop versus HeroBottom placement.
    override fun createChildArgs(child: ViewModel<Arguments2, *, *, *>, args: LoyaltyHomeArguments): Arguments2 {
        return when(child) {
            walletViewModel -> NoArguments
            // The coupons child shows a carousel of CLAIMED offers only.
            couponsAndRebatesListViewModel -> CouponsAndRebatesListArguments(
                dataDisplayMode = CouponsLayout.Carousel(),
                dataFetchMode = CouponsAndRebatesListDataFetchMode.ByState(CouponsAndRebatesListState.CLAIMED),
            )
            rewardListViewModel -> RewardListArgs(
                filter = RewardListArgs.Filter.EmptyFilter,
                RewardsListDataDisplayMode.CAROUSEL,
                DataFetchMode.HostManaged
            )
            topAdsBannerViewModel -> AdsArguments.Request(ScreenName.LoyaltyHome,AdPlacement.HeroTop)
            bottomAdsBannerViewModel -> AdsArguments.Request(ScreenName.LoyaltyHome,AdPlacement.HeroBottom)
            else -> throw IllegalArgumentException("Unknown child $child")
        }
    }

    fun isComposite(): Boolean = true
}
