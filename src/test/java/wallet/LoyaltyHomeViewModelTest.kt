/*
 * Assembles LoyaltyHomeViewModel from a wallet view model, the coupons and rebates list, a reward
 * list and two empty ad slots, all of them talking to the local web server for shopper-1 with
 * unconfined dispatching. The auth session is a mutable flow that starts signed out; signIn swaps
 * in an authenticated state, and the tests that expect a wallet call it before home(). Tests then
 * poll the wallet card, the rewards carousel and the load states, and one stops the server to see
 * a refresh fail.
 */
package wallet

import app.challenges.DefaultChallengesInteractor
import app.challenges.DefaultChallengesRepository
import app.coupons.localCoupons
import app.events.ViewIntent
import app.loyalty.challenges.DefaultChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.InMemoryChallengesLocalDataSource
import app.loyalty2.MiddleSection
import app.loyalty2.TopSection
import app.shopper.account.ZalteVoAuthenticationData
import app.wallet.model.WalletInfo
import auth.AuthSession
import auth.AuthState
import auth.ShopperAccount
import auth.localSessionMachine
import auth.localZalteVoInteractor
import com.caltano.platform.domain.auth.UnauthenticatedReason
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.presentation.ads.compositeDependencies
import com.caltano.platform.presentation.ads.emptyAdSlot
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.loyalty.coupons.localCouponsAndRebatesList
import com.syvinor.shake.waitFor
import domain.loyalty.wallet.CatalogLoader
import failure.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import loyalty.DefaultLoyaltyMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import rewards.list.RewardListViewModel
import rewards.localRewards
import rewards.neverAskToRate
import servers.LocalWebServices

/**
 * The loyalty home (the loyalty list's `CouponsNavigator`) over the wallet, the clipped coupons carousel, the rewards
 * carousel and its two ad slots, for shopper-1 on the local platform server. The wallet source the SDK binds
 * (`LoyaltyWalletRemoteSource`) is not built: the test loads the wallet's points, rewards and clipped coupons from
 * the server's rewards wallet and coupons routes.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyHomeViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    private val deps = compositeDependencies()
    /**
     * Starts signed out with NO_AUTH_DATA; the challenges and accounts parts are built from this
     * flow.
     */
    private val session = MutableStateFlow<AuthState<AuthSession>>(AuthState.AuthStateUnauthenticated(null, UnauthenticatedReason.NO_AUTH_DATA))

    private fun signIn() {
        // Replaces the flow's value, so the parts built from session see the change as an
        // emission.
        session.value = AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))
    }

    private fun home(): LoyaltyHomeViewModel {
        val rewards = localRewards(services, "shopper-1")
        val coupons = localCoupons(services, "shopper-1")
        // Each load fetches clipped coupons first, then maps the rewards carousel outcome into a
        // WalletInfo. A failed coupon call only yields an empty list, so only the rewards call can
        // make the load fail.
        val wallet = object : CatalogLoader {
            override suspend fun load(forceRefresh: Boolean): Outcome<WalletInfo, Failure> {
                val clipped = coupons.getClippedCoupons(null).data?.coupons.orEmpty()
                return rewards.getAllAvailableRewardsCarousel(forceRefresh).map { carousel ->
                    WalletInfo(carousel.points, 0f, 0, clipped.size, null, carousel.rewardsCount, clipped, carousel.rewards, 0, "", "", "", null)
                }
            }
        }
        val requester = ShopperRequester("http://" + services.server.host(), "shopper-1")
        // Challenges are read from the server and kept in memory.
        val challengesRepository = DefaultChallengesRepository(
            DefaultChallengesRemoteDataSource(DefaultChallengesApi(ChallengesRoutesApi(requester, httpClient, false, errorHandler)), days, config),
            InMemoryChallengesLocalDataSource(Dispatchers.IO),
        )
        val challenges = DefaultChallengesInteractor(Dispatchers.IO, challengesRepository, localSessionMachine(session), ShopperAccount("shopper-1"))
        val accounts = localZalteVoInteractor(services.server.host(), session)
        val walletViewModel = DefaultWalletViewModel(Dispatchers.Unconfined, deps, challenges, wallet, rewards, DefaultLoyaltyMapper(), accounts)
        val rewardList = RewardListViewModel(rewards, accounts, neverAskToRate, Dispatchers.Unconfined, deps, DefaultLoyaltyMapper())
        return LoyaltyHomeViewModel(
            Dispatchers.Unconfined, deps, walletViewModel, localCouponsAndRebatesList(services, deps, "shopper-1"), rewardList,
            emptyAdSlot(deps), emptyAdSlot(deps),
        ).apply {
            attach(LoyaltyHomeArguments)
            activate()
        }
    }

    /**
     * Null until the loyalty card state is Loaded.
     */
    private val LoyaltyHomeViewModel.card
        get() = (walletViewModel.viewState.loyaltyCardState as? LoadState2.Loaded)?.data

    @Test
    fun aSignedInShopperSeesTheirPointsAndClippedCouponsOnTheCardAndTheRewardsCarousel() = runBlocking {
        signIn()
        val screen = home()
        waitFor { screen.card != null }
        val top = screen.card!!.topSection as TopSection.AllElements
        // Counts and points come out as text, with points grouped as in 1,250.
        assertEquals("1", top.clippedCouponsCount)
        assertEquals("1,250", (screen.card!!.middleSection as MiddleSection.AllElements).rewardPoints)
        waitFor { screen.rewardListViewModel.viewState.commonViewState.dataLoadState == LoadState.Loaded }

        // Expanding the barcode is expected to fill the bottom sheet state.
        screen.walletViewModel.handleAction(RewardsUserAction.OnBarcodeExpandClicked)
        waitFor { screen.walletViewModel.viewState.barcodeBottomSheetState != null }
    }

    @Test
    fun aSignedOutShopperSeesTheSignUpExplainerAndNoWalletIsLoaded() {
        val screen = home()
        // Signed out, the anonymous state shows both sign-up and sign-in buttons, and the card
        // stays at LoadingLarge.
        val explainer = screen.walletViewModel.viewState.anonymousState as HomeState.Showing
        assertTrue(explainer.signUpButton != null && explainer.signInButton != null)
        assertEquals(LoadState2.LoadingLarge, screen.walletViewModel.viewState.loyaltyCardState)
    }

    @Test
    fun aRefreshWithoutTheServerShowsTheErrorAndTheRewardsCarouselFails() {
        signIn()
        val screen = home()
        // Waits for both the card and the reward list to hold data, so the failures below come
        // from the refresh and not from the first load.
        waitFor { screen.card != null }
        waitFor { (screen.rewardListViewModel as RewardListViewModel).currentState.rewards.isNotEmpty() }
        // Once the server is stopped, the refresh is expected to end Failed with an error toast,
        // and the reward list to end Failed too.
        services.server.stop()
        (screen.walletViewModel as DefaultWalletViewModel).sendViewIntent(ViewIntent.OnRefresh)
        waitFor { screen.walletViewModel.viewState.commonViewState.dataLoadState == LoadState.Failed }
        assertTrue(screen.walletViewModel.viewState.toastAlertViewState is ToastAlertViewState.Error)
        waitFor { screen.rewardListViewModel.viewState.commonViewState.dataLoadState == LoadState.Failed }
    }
}
