/*
 * Tests RewardListViewModel built through ReceiptHistoryDefinition over the shopper's rewards on
 * the local server. It covers activating an affordable reward, a refused activation that offers a
 * retry, and the empty redeemed list whose button asks for all rewards. Each test waits for the
 * Loaded state before reading shown, which casts the view state to its loaded form.
 */
package rewards.list

import analytics.events.DefaultScreenTracker
import app.di3.ReceiptHistoryDefinition
import app.di9.Qualifiers
import app.events.ViewModelDependencies
import app.rating.AppRatingInteractor
import app.util2.NumberFormatter
import auth.ZalteVoSource
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import rewards.AccountRepository
import app.config.LoyaltyConfiguration
import app.config.RewardsConfiguration
import app.events.testViewModelDependencies
import app.loyalty2.CollapsedLoyaltyCardState
import app.loyalty2.SwiftlyRewardsListViewState
import app.nav.context.ContextManager
import auth.ShopperAccount
import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.loyalty.RewardsListDataDisplayMode
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyRewardCardViewState.Content
import deeplink.DeeplinkNavigationRouter
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loyalty.DefaultLoyaltyMapper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rewards.localRewards
import rewards.neverAskToRate
import rewards.ui.RewardsNavigator
import rewards.ui.RewardsScreen
import servers.LocalWebServices
import servers.waitFor
import wallet.ContentState2

/** The rewards list (the rewards flow's "all rewards", "redeemed rewards") over the shopper's rewards on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class RewardListViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /** The list as its Koin definition builds it (ReceiptHistoryDefinition), opened with the screen's arguments. */
    private fun rewardList(filter: RewardListArgs.Filter, state: RewardState): RewardListViewModel {
        // The view model dependencies carry a loyalty configuration with rewards enabled.
        val dependencies = testViewModelDependencies(LoyaltyConfiguration(rewardsConfiguration = RewardsConfiguration(rewardsEnabled = true)))
        // A private Koin application, not a global one, so tests share no graph. The factory
        // definition resolves from these single bindings.
        val koin = koinApplication {
            modules(module {
                single<AccountRepository> { localRewards(services, "shopper-1") }
                single<ZalteVoSource> { ShopperAccount("shopper-1") }
                single<AppRatingInteractor> { neverAskToRate }
                single<CoroutineDispatcher>(Qualifiers.viewModelDispatcherQualifier) { Dispatchers.Unconfined }
                single<ViewModelDependencies> { dependencies }
                single<NumberFormatter> { DefaultLoyaltyMapper() }
                factory(definition = ReceiptHistoryDefinition.instance)
            })
        }.koin
        // The view model is resolved as ShoppingListViewModel and cast, then attached with the
        // screen's arguments before activation. The data fetch mode manages itself for the given
        // reward state.
        return (koin.get<ShoppingListViewModel>() as RewardListViewModel).apply {
            attach(RewardListArgs(filter, RewardsListDataDisplayMode.GRID, DataFetchMode.SelfManaged(state)))
            activate()
        }
    }

    /**
     * Builds an interface proxy whose every method returns null; the router below gets a context
     * manager and deep link router built this way.
     */
    private fun <T> proxy(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null })

    /**
     * The cast fails while the list is still loading, hence the waits on dataLoadState first.
     */
    private val RewardListViewModel.shown: SwiftlyRewardsListViewState
        get() = (viewState.swiftlyRewardsListViewState as ContentState2.LoadedState).data

    private fun RewardListViewModel.card(index: Int) = shown.verticalGridViewState!!.items[index]

    @Test
    fun theShopperActivatesARewardThePointsPayFor() = runBlocking {
        val list = rewardList(RewardListArgs.Filter.EmptyFilter, RewardState.AVAILABLE)
        waitFor { list.currentState.commonState.dataLoadState == LoadState.Loaded }
        // The balance is shown grouped, "1,250".
        assertEquals(CollapsedLoyaltyCardState.Points("1,250", "POINTS"), list.shown.collapsedLoyaltyCardViewState)
        assertEquals("2 rewards", list.shown.verticalGridViewState!!.headlineViewState.title)
        val coffee = list.card(0) as Content.Available
        assertEquals("Activate for 500 points", coffee.buttonText)
        // The second reward needs 2,000 points against a balance of 1,250, so it is locked.
        assertEquals("2,000 points needed", (list.card(1) as Content.Locked).buttonText)

        // Pressing the button opens a confirmation dialog; its last button confirms the
        // activation.
        coffee.onCtaClick(coffee.internalId)
        waitFor { list.shown.showConfirmationDialog }
        val dialog = list.shown.swiftlyDialogViewState as SwiftlyDialogViewState.ModalWithIconHorizontal
        dialog.buttons.list.last().onClick()
        waitFor { list.card(0) is Content.Added }
        assertEquals("Added to your wallet", (list.card(0) as Content.Added).buttonText)
        // 1,250 minus the 500-point cost leaves 750 on the loyalty card.
        assertEquals(CollapsedLoyaltyCardState.Points("750", "POINTS"), list.shown.collapsedLoyaltyCardViewState)

        // the rewards flow's router opens the pressed reward's details
        coffee.onCardClick(coffee.internalId)
        val router = RewardsNavigator(Dispatchers.Unconfined, proxy(ContextManager::class.java), proxy(DeeplinkNavigationRouter::class.java), DefaultScreenTracker())
        // The card press comes out as the list's first external event, which the router takes as
        // its new state within five seconds.
        router.addState(withTimeout(5_000) { list.externalEvents.first() })
        assertEquals(RewardsScreen.RewardDetails(coffee.internalId), router.getChildren().last().screen)
    }

    @Test
    fun anActivationTheServiceRefusesOffersARetry() = runBlocking {
        val list = rewardList(RewardListArgs.Filter.EmptyFilter, RewardState.AVAILABLE)
        waitFor { list.currentState.commonState.dataLoadState == LoadState.Loaded }
        val groceries = list.card(1) as Content.Locked
        // the points don't pay for it: the service answers 400
        list.sendIntent(RewardListAction.OnActivateRewardClicked(groceries.internalId))
        // The intents are sent directly, bypassing the locked card's button.
        list.sendIntent(RewardListAction.OnActivationConfirmationAccepted)
        waitFor { list.card(1) is Content.Error }
        assertEquals("Try again", (list.card(1) as Content.Error).buttonText)
        // After the refusal the balance stays at 1,250.
        assertEquals(CollapsedLoyaltyCardState.Points("1,250", "POINTS"), list.shown.collapsedLoyaltyCardViewState)
    }

    @Test
    fun noRedeemedRewardsShowTheEmptyStateWhoseButtonAsksForAllRewards() = runBlocking {
        // The redeemed filter lists rewards in the USED state.
        val list = rewardList(RewardListArgs.Filter.RedeemedFilter, RewardState.USED)
        waitFor { list.currentState.commonState.dataLoadState == LoadState.Loaded }
        assertEquals("Redeemed rewards", (list.viewState.topBarViewState as SwiftlyTopBarViewState.Simple).title)
        val empty = list.shown.emptyListViewState!!
        assertEquals("No redeemed rewards", empty.title)

        empty.bottomCtaAction!!()
        // The empty state's button sends ExternalRewardsEvent.ViewAll as the next external event.
        assertEquals(ExternalRewardsEvent.ViewAll, withTimeout(5_000) { list.externalEvents.first() })
    }
}
