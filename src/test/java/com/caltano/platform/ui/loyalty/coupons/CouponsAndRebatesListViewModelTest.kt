/*
 * Builds the coupons-and-rebates list through localCouponsAndRebatesList for a shopper on the
 * local platform server, with rebates enabled in the shared test dependencies. A grid test reads
 * the coupon and rebate ids, taps a rebate, and feeds the emitted event to loyaltyRouter to check
 * which screen it opens. A carousel test checks the single row that holds both kinds of offer. A
 * screen test builds DefaultCouponsAndRebatesListScreenCompositeViewModel over a list left
 * unattached, then checks the claimed-offers empty state and the route its button opens.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.config.LoyaltyConfiguration
import app.config.RebatesConfiguration
import app.deeplink2.LoyaltyScreen
import app.events.testViewModelDependencies
import app.rennorix.CouponsAndRebatesListArguments
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rennorix.CouponsAndRebatesListScreenArguments
import servers.LocalWebServices

/**
 * The coupons-and-rebates list (the wallet's and coupon category's list) and the screen over it (the clipped, redeemed
 * or available offers), built as their Koin definitions build them over the coupons list and the rebates list: the
 * shopper's coupons and rebates from the local platform server.
 */
@RunWith(RobolectricTestRunner::class)
class CouponsAndRebatesListViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Shared by every list and screen here; rebatesEnabled is set to true in its loyalty
     * configuration.
     */
    private val dependencies = testViewModelDependencies(LoyaltyConfiguration(rebatesConfiguration = RebatesConfiguration(rebatesEnabled = true)))

    /**
     * With args, the list is attached and activated here. With null it is returned unattached and
     * inactive, for the screen built over it.
     */
    private fun list(args: CouponsAndRebatesListArguments?, shopper: String = "shopper-1") =
        localCouponsAndRebatesList(services, dependencies, shopper).apply { args?.let { attach(it); activate() } }

    /**
     * Null while the state is not Coupons or is still a skeleton, so a non-null result means real
     * ids have arrived.
     */
    private fun SwiftlyVerticalListViewState?.ids() =
        (this as? SwiftlyVerticalListViewState.Coupons)?.takeIf { !it.isSkeleton }?.couponsViewState?.list?.map { it.id }

    @Test
    fun theGridShowsTheShoppersCouponsAndRebatesAndATappedRebateOpensItsCashBackDetails() = runBlocking {
        val list = list(CouponsAndRebatesListArguments(CouponsLayout.Grid(), CouponsAndRebatesListDataFetchMode.ByState(null)))
        // Both lists must finish before either is read.
        waitFor { list.viewState.couponsVerticalListViewState.ids() != null && list.viewState.rebatesVerticalListViewState.ids() != null }
        assertEquals(listOf("c-100", "c-200"), list.viewState.couponsVerticalListViewState.ids())
        assertEquals(listOf("r-1", "r-2"), list.viewState.rebatesVerticalListViewState.ids())

        // Index 1 is r-2, per the rebate order asserted above; the cast requires a Content card.
        val rebate = (list.viewState.rebatesVerticalListViewState as SwiftlyVerticalListViewState.Coupons).couponsViewState.list[1] as SwiftlyVCouponCardViewState.Content
        // tapAction takes the card's id.
        rebate.tapAction(rebate.id)
        val event = list.externalEvents.first()
        // The event carries the rebate id and null as its second value.
        assertEquals(CouponsViewAction.DidClickRebate("r-2", null), event)
        // the coupons router opens the rebate's cash back details for the list's event
        val router = loyaltyRouter()
        // addState feeds the list's event to a fresh router, whose last child must then be the
        // CashBackDetails screen for r-2.
        router.addState(event)
        assertEquals("r-2", (router.getChildren().last().screen as LoyaltyScreen.CashBackDetails).rebateId)
    }

    @Test
    fun theCarouselJoinsTheRebatesAndThenTheCouponsInOneRow() {
        val list = list(CouponsAndRebatesListArguments(CouponsLayout.Carousel(), CouponsAndRebatesListDataFetchMode.ByState(CouponsAndRebatesListState.UNCLAIMED)))
        // The UNCLAIMED row must hold the rebates first, then the coupons: r-1, r-2, then c-200.
        waitFor { (list.viewState.horizontalListViewState as? SwiftlyHorizontalListViewState.Coupons)?.couponViewStates?.list?.map { it.id } == listOf("r-1", "r-2", "c-200") }
        // A carousel leaves the vertical coupons list null.
        assertEquals(null, list.viewState.couponsVerticalListViewState)
    }

    @Test
    fun theClippedOffersScreenOfAShopperWithNoneShowsItsEmptyStateWhoseButtonOpensTheCoupons() = runBlocking {
        // built as its Koin definition builds it, over the list; the screen hands the list its state
        val screen = DefaultCouponsAndRebatesListScreenCompositeViewModel(Dispatchers.Unconfined, dependencies, list(null, "shopper-2")).apply {
            attach(CouponsAndRebatesListScreenArguments(CouponsAndRebatesListState.CLAIMED))
            activate()
        }
        // The wait ends once an empty state exists.
        waitFor { screen.viewState.emptyStateViewState != null }
        assertEquals("Clipped coupons", (screen.viewState.topBarViewState as SwiftlyTopBarViewState.Simple).title)
        val empty = screen.viewState.emptyStateViewState!!
        // Compares the title and the button text as one pair.
        assertEquals("Nothing clipped yet" to "Browse coupons", empty.title to (empty.bottomCtaState.content as SwiftlyButtonContent.Text).text)

        // The !! throws if the empty state has no action; calling it makes the screen emit its
        // external event.
        empty.bottomCtaAction!!()
        val router = loyaltyRouter()
        router.addState(screen.externalEvents.first())
        // The route must open the coupon category screen with no category selected.
        assertEquals(null, (router.getChildren().last().screen as LoyaltyScreen.CouponCategory).selectedCategoryId)
    }
}
