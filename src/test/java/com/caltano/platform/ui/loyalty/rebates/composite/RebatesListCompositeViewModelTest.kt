/*
 * Tests the rebates composite screen model and its carousel and vertical widgets, each resolved
 * from a fresh rebatesGraph. A composite holds a rebates list model and a cash back balance model,
 * and presses inside either one come out as the composite's own external events. Each test
 * attaches arguments, activates, then waits until the screen reports Loaded and the nested list
 * has content, before it checks labels and the event each press emits. The signed-out test writes
 * the session's flow partway through to move the rows from skeleton to content.
 */
package com.caltano.platform.ui.loyalty.rebates.composite

import app.rebates.widget.RebatesListCompositeWidgetViewModel
import rebateswidget.RebatesWidgetViewModel
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.cashback.balancestatus.DefaultCashbackBalanceStatusViewModel
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.loyalty.rebates.DefaultRebatesListViewModel
import com.caltano.platform.ui.loyalty.rebates.RebateScreenEvent
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetArguments
import com.caltano.platform.ui.loyalty.rebates.widget.RebatesWidgetExternalEvent
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetArguments
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetExternalEvent
import com.caltano.platform.ui.loyalty.rebates.widget.vertical.RebatesListCompositeWidgetIntent
import com.syvinor.shake.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/**
 * The rebates composite screen and its carousel and vertical widgets, built by the loyalty graph's rebates definitions
 * (`app/di3/Rebates*Factory`): the shopper's rebates beside the cash back balance row, from the local platform server.
 */
@RunWith(RobolectricTestRunner::class)
class RebatesListCompositeViewModelTest {
    /**
     * The graph's rebates and cash back clients both call this rule's server.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * A new graph per call, so the shopper and session are fixed for that screen.
     */
    private fun composite(shopper: String?, session: RebatesSession) =
        rebatesGraph(services, shopper, session).get<app.rebates.state.RebatesListCompositeViewModel>().apply {
            attach(RebatesListCompositeArguments())
            activate()
        }

    /**
     * Keeps only content cards; a list state that is not Coupons gives an empty list.
     */
    private fun DefaultRebatesListViewModel.cards() =
        (viewState.verticalListViewState as? SwiftlyVerticalListViewState.Coupons)?.couponsViewState?.list.orEmpty()
            .filterIsInstance<SwiftlyVCouponCardViewState.Content>()

    @Test
    fun theShopperSeesTheirRebatesBalanceAndRowsAndEachPressReachesTheHost() = runBlocking {
        val screen = composite("shopper-1", RebatesSession(signedInShopper))
        // The casts reach the concrete models the factories built, whose view states and cards the
        // test reads.
        val list = screen.rebatesListViewModel as DefaultRebatesListViewModel
        val balance = screen.cashbackBalanceStatusViewModel as DefaultCashbackBalanceStatusViewModel
        // Waits on both the composite's load state and the nested list's cards.
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Loaded && list.cards().isNotEmpty() }

        assertEquals("Cash back", (screen.viewState.commonScreenViewState.topBarViewState as com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState.Simple).title)
        val rows = listOf(screen.viewState.clippedCouponsRowViewState, screen.viewState.redeemedCouponsRowViewState)
        assertEquals(listOf("Clipped cash back", "Redeemed cash back"), rows.map { (it as SwiftlyRowViewState.WithChevron).labelText })
        val balanceRow = balance.viewState.balanceStatus as SwiftlyRowViewState.WithArrowTextAndSubtitle
        assertEquals("Cash back balance" to "$12.50", balanceRow.labelText to balanceRow.trailingText)
        assertEquals(listOf("r-1", "r-2"), list.cards().map { it.id })

        // tapAction is given an empty string; the tap surfaces on the composite, not the balance
        // model.
        balanceRow.tapAction("")
        assertEquals(RebatesListCompositeExternalEvent.DidClickCashbackBalanceStatus, screen.externalEvents.first())
        // A tap in the nested list comes out of the composite as DidClickRebate with the same id.
        list.cards()[1].tapAction("r-2")
        assertEquals(RebatesListCompositeExternalEvent.DidClickRebate("r-2"), screen.externalEvents.first())
        // The redeemed-coupons intent is sent to the composite itself.
        screen.sendIntent(RebatesListCompositeIntent.OnRedeemedCouponsSelected)
        assertEquals(RebatesListCompositeExternalEvent.DidSelectRedeemedCoupons, screen.externalEvents.first())
    }

    @Test
    fun signedOutNoBalanceShowsAndAClipAsksTheHostToSignIn() = runBlocking {
        // Authenticating: the session has not yet settled.
        val session = RebatesSession(AuthState.AuthStateAuthenticating())
        val screen = composite(null, session)
        val list = screen.rebatesListViewModel as DefaultRebatesListViewModel
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Loaded && list.cards().isNotEmpty() }
        // still signing in: the rows wait as skeletons
        assertEquals(SwiftlyRowViewState.Skeleton::class, screen.viewState.clippedCouponsRowViewState!!::class)

        // With Unconfined, the composite has reacted to this write before the next line reads the
        // rows, so no wait is needed.
        session.flow.value = AuthState.AuthStateAnonymous(ZalteVoAuthenticationData("anon", "token-anon", Long.MAX_VALUE))
        assertEquals(SwiftlyRowViewState.WithChevron::class, screen.viewState.clippedCouponsRowViewState!!::class)
        val balance = screen.cashbackBalanceStatusViewModel.viewState
        // Anonymous: the balance is hidden and no balance row exists.
        assertEquals(false, balance.shouldShowCashbackBalance)
        assertNull(balance.balanceStatus)

        // The list's authorization request comes out as the composite's
        // RebateListCompositeAuthorizationRequired.
        list.cards().first().buttonAction("r-1")
        assertEquals(RebatesListCompositeExternalEvent.RebateListCompositeAuthorizationRequired, screen.externalEvents.first())
    }

    @Test
    fun theCarouselWidgetOpensAllRebatesAndTheBalance() = runBlocking {
        // The carousel shows its rebates as a horizontal list, so readiness is checked there
        // rather than on cards.
        val widget = rebatesGraph(services, "shopper-1", RebatesSession(signedInShopper)).get<RebatesWidgetViewModel>().apply {
            attach(RebatesWidgetArguments.All)
            activate()
        }
        val list = widget.rebatesListViewModel as DefaultRebatesListViewModel
        val balance = widget.cashbackBalanceStatusViewModel as DefaultCashbackBalanceStatusViewModel
        waitFor { widget.viewState.commonViewState.dataLoadState == LoadState.Loaded && list.viewState.horizontalListViewState != null }

        // The intent is sent to the nested list, and it comes out on the widget's events.
        list.sendIntent(RebateScreenEvent.ViewAllClicked)
        assertEquals(RebatesWidgetExternalEvent.DidClickViewAllRebates, widget.externalEvents.first())
        (balance.viewState.balanceStatus as SwiftlyRowViewState.WithArrowTextAndSubtitle).tapAction("")
        assertEquals(RebatesWidgetExternalEvent.DidClickCashbackBalanceStatus, widget.externalEvents.first())
    }

    @Test
    fun theVerticalWidgetShowsTheRedeemedRowAndForwardsItsPresses() = runBlocking {
        val widget = rebatesGraph(services, "shopper-1", RebatesSession(signedInShopper)).get<RebatesListCompositeWidgetViewModel>().apply {
            attach(RebatesListCompositeWidgetArguments.All)
            activate()
        }
        val list = widget.rebatesListViewModel as DefaultRebatesListViewModel
        waitFor { widget.viewState.commonViewState.dataLoadState == LoadState.Loaded && list.cards().isNotEmpty() }
        // The vertical widget shows the redeemed row with the same label as the composite screen.
        assertEquals("Redeemed cash back", (widget.viewState.redeemedCouponsRowViewState as SwiftlyRowViewState.WithChevron).labelText)

        // Both this intent and the card tap below come out on the widget's own events.
        widget.sendIntent(RebatesListCompositeWidgetIntent.OnRedeemedCouponsSelected)
        assertEquals(RebatesListCompositeWidgetExternalEvent.DidSelectRedeemedCoupons, widget.externalEvents.first())
        list.cards()[0].tapAction("r-1")
        assertEquals(RebatesListCompositeWidgetExternalEvent.DidClickRebate("r-1"), widget.externalEvents.first())
    }
}
