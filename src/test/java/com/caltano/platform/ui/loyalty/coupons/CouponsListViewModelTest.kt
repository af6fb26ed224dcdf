/*
 * Runs DefaultCouponsListViewModel for a shopper against the local platform server through
 * localCoupons. The auth session proxy's state follows whether a shopper is given, and the
 * app-rating interactor throws if used. Each test attaches arguments that choose grid or carousel
 * display and a fetch mode, then reads the vertical or horizontal list state. The tests cover
 * loading and clipping, a failed fetch once the server is stopped, and coupons turned off in
 * configuration. They also cover an unclaimed carousel with a view-all headline, and a product's
 * qualifying-coupons carousel that passes on its fetch mode and title when view-all is pressed.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.config.CouponsConfiguration
import app.config.LoyaltyConfiguration
import app.coupons.localCoupons
import app.events.testViewModelDependencies
import app.rating.AppRatingInteractor
import app.rennorix.CouponsListArguments
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import auth.ShopperAccount
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState.Content
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The coupons list (a composite view model): the shopper's coupons as cards from the local platform server, clipping one. */
@RunWith(RobolectricTestRunner::class)
class CouponsListViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Defaults: the default loyalty configuration and a grid fetched by state with null, which the
     * first test expects to show both coupons.
     */
    private fun model(
        shopper: String?,
        loyalty: LoyaltyConfiguration = LoyaltyConfiguration(),
        args: CouponsListArguments = CouponsListArguments(CouponsListDataDisplayMode.Grid(), CouponsListDataFetchMode.ByState(null)),
    ): DefaultCouponsListViewModel {
        val account = ShopperAccount(shopper)
        // The coupons interactor comes from localCoupons, over the rule's server and for the same
        // shopper.
        val interactor = localCoupons(services, shopper)
        // A given shopper yields an authenticated state for that shopper; a null shopper yields an
        // unauthenticated one with NO_AUTH_DATA.
        val session = proxy(AuthStateMachine::class.java) {
            if (shopper != null) AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData(shopper, "token", Long.MAX_VALUE))
            else AuthState.AuthStateUnauthenticated<ZalteVoAuthenticationData>(null, com.caltano.platform.domain.auth.UnauthenticatedReason.NO_AUTH_DATA)
        }
        // The app-rating interactor is built to throw UnsupportedOperationException if anything
        // calls it.
        return DefaultCouponsListViewModel(
            Dispatchers.Unconfined, session, testViewModelDependencies(loyalty), interactor,
            proxy(AppRatingInteractor::class.java) { throw UnsupportedOperationException(it) }, account,
        ).apply {
            // attach hands in the arguments before activate starts the load.
            attach(args)
            activate()
        }
    }

    /**
     * Null until the list is Coupons and no longer a skeleton. The cast of each entry throws if
     * any card is not Content.
     */
    private fun DefaultCouponsListViewModel.cards(): List<Content>? =
        ((viewState.verticalListViewState as? SwiftlyVerticalListViewState.Coupons)?.takeIf { !it.isSkeleton }
            ?.couponsViewState?.list as List<*>?)?.map { it as Content }

    @Test
    fun theShopperSeesTheirCouponsAndClipsOne() {
        val coupons = model("shopper-1")
        waitFor { coupons.cards() != null }
        assertEquals(LoadState.Loaded, coupons.viewState.commonViewState.dataLoadState)
        // The headline counts the loaded coupons: two here.
        assertEquals("2 coupons", (coupons.viewState.verticalListViewState as SwiftlyVerticalListViewState.Coupons).headlineViewState.title)
        val cards = coupons.cards()!!
        assertEquals(listOf("c-100", "c-200"), cards.map { it.id })
        // The kinds are checked as a list of booleans: c-100 must start clipped and c-200
        // available.
        assertEquals(listOf(true, true), listOf(cards[0] is Content.Clipped, cards[1] is Content.Available))
        assertEquals("Oatly", cards[0].brandText)

        // Clipping the available card by its id must turn it Clipped.
        cards[1].buttonAction("c-200")
        waitFor { coupons.cards()!![1] is Content.Clipped }
    }

    @Test
    fun aFailedFetchShowsTheErrorAndDisabledCouponsHideTheList() {
        // Stopping the server before the model is built makes its fetch fail.
        services.server.stop()
        val coupons = model("shopper-1")
        waitFor(30_000) { coupons.viewState.commonViewState.dataLoadState == LoadState.Failed }
        // A failed load must also set the common display error.
        assertNotNull(coupons.viewState.commonViewState.commonDisplayError)

        // Built after the server has stopped. With couponsEnabled false, the asserts run without
        // waiting, so the disabled state must already hold once activate returns.
        val disabled = model("shopper-1", LoyaltyConfiguration(couponsConfiguration = CouponsConfiguration(couponsEnabled = false)))
        assertEquals(true, disabled.viewState.areCouponsDisabled)
        assertEquals(LoadState.Loaded, disabled.viewState.commonViewState.dataLoadState)
        // No vertical list exists while coupons are off.
        assertNull(disabled.viewState.verticalListViewState)
    }

    @Test
    fun aCarouselOfTheUnclaimedCouponsHasAViewAllHeadline() {
        val carousel = model("shopper-1", args = CouponsListArguments(CouponsListDataDisplayMode.Carousel(), CouponsListDataFetchMode.ByState(CouponsListState.UNCLAIMED)))
        // Waits until the carousel is Coupons and no longer a skeleton.
        waitFor { (carousel.viewState.horizontalListViewState as? SwiftlyHorizontalListViewState.Coupons)?.isSkeleton == false }
        val list = carousel.viewState.horizontalListViewState as SwiftlyHorizontalListViewState.Coupons
        // UNCLAIMED leaves only c-200, the card that was not clipped.
        assertEquals(listOf("c-200"), list.couponViewStates.list.map { it.id })
        // The expected tapAction is copied from the actual headline because lambdas compare by
        // reference, so the check is on the ViewAll kind and its title.
        assertEquals(SwiftlyHeadlineViewState.ViewAll(title = "Available coupons", tapAction = list.headlineViewState.tapAction), list.headlineViewState)
        assertNull(carousel.viewState.verticalListViewState)
    }

    @Test
    fun aProductsQualifyingCouponsCarouselShowsTheTitleItIsGivenAndHandsItOn() {
        // the arguments product details gives its qualifying coupons child
        val fetch = CouponsListDataFetchMode.ProductQualifyingCoupons("p-2")
        // headlineTitle replaces the carousel's headline text.
        val carousel = model("shopper-1", args = CouponsListArguments(CouponsListDataDisplayMode.Carousel(), fetch, headlineTitle = "Qualifying coupons"))
        waitFor { (carousel.viewState.horizontalListViewState as? SwiftlyHorizontalListViewState.Coupons)?.isSkeleton == false }
        val list = carousel.viewState.horizontalListViewState as SwiftlyHorizontalListViewState.Coupons
        assertEquals(listOf("c-200"), list.couponViewStates.list.map { it.id })
        assertEquals("Qualifying coupons", list.headlineViewState.title)
        // The !! requires a tap action. Pressing view-all must emit DidClickViewAll with the same
        // fetch mode and title the carousel was given.
        list.headlineViewState.tapAction!!("")
        // withTimeout caps the wait for the event at 10 seconds, and runBlocking is needed because
        // this test is not itself a coroutine.
        assertEquals(CouponsListExternalEvent.DidClickViewAll(fetch, "Qualifying coupons"), runBlocking { withTimeout(10_000) { carousel.externalEvents.first() } })
    }
}
