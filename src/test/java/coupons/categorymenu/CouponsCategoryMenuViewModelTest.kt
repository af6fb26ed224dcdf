/*
 * Tests the coupon category menu view model, built with unconfined dispatchers against the local
 * platform server's coupon categories. Tiles appear once the category grid leaves its skeleton. A
 * tapped category becomes an external event, and the coupons router turns that event into the
 * category's screen. The sign-in state comes from a MutableStateFlow that tests can change while
 * the menu is live. A stopped server leaves the menu failed, with its skeleton still showing.
 */
package coupons.categorymenu

import app.coupons.localCoupons
import app.deeplink2.LoyaltyScreen
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthSession
import auth.AuthState
import auth.ShopperAccount
import com.caltano.platform.domain.auth.UnauthenticatedReason
import auth.localSessionMachine
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.presentation.ads.compositeDependencies
import com.caltano.platform.presentation.ads.emptyAdSlot
import com.caltano.platform.presentation.ads.harborStores
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import com.caltano.platform.ui.loyalty.coupons.loyaltyRouter
import com.syvinor.shake.waitFor
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.store.HomeUserStoreInteractor
import servers.LocalWebServices

/**
 * The coupon category menu, the first screen of the coupons context (`LoyaltyScreen.Menu`), over the coupon categories
 * of the local platform server: a chosen category opens its coupons through the coupons router.
 */
@RunWith(RobolectricTestRunner::class)
class CouponsCategoryMenuViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    private val deps = compositeDependencies()
    /**
     * The session starts unauthenticated with NO_AUTH_DATA, and tests move it by assigning value.
     */
    private val session = MutableStateFlow<AuthState<AuthSession>>(AuthState.AuthStateUnauthenticated(null, UnauthenticatedReason.NO_AUTH_DATA))

    /**
     * Dispatchers.Unconfined runs each coroutine on the calling thread until its first suspension.
     * Arguments are attached before activate starts loading.
     */
    private fun menu(): DefaultCouponsCategoryMenuViewModel {
        val account = ShopperAccount("shopper-1", "s-1")
        val store = DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, harborStores, HomeUserStoreInteractor(Dispatchers.Unconfined, account, deps.logger, harborStores))
        return DefaultCouponsCategoryMenuViewModel(
            Dispatchers.Unconfined, deps, localCoupons(services, "shopper-1"), emptyAdSlot(deps), store, localSessionMachine(session),
        ).apply {
            attach(CouponsCategoryMenuArguments)
            activate()
        }
    }

    /**
     * This is null while the grid still shows its skeleton, so waiting for non-null waits for the
     * categories to load.
     */
    private val DefaultCouponsCategoryMenuViewModel.tiles get() = viewState.swiftlyCategoryGridViewState.takeIf { !it.skeleton }?.categories?.list

    @Test
    fun theMenuShowsTheCategoriesAndAChosenOneOpensItsCouponsThroughTheRouter() = runBlocking {
        val screen = menu()
        waitFor { screen.tiles != null }
        // The server's categories arrive in this order, as id and label pairs.
        assertEquals(listOf("dairy" to "Dairy", "produce" to "Produce"), screen.tiles!!.map { it.id to it.text })

        screen.viewState.swiftlyCategoryGridViewState.onClick("produce")
        // first suspends inside runBlocking until the click's event is emitted.
        val event = screen.externalEvents.first()
        assertEquals(CouponsCategoryMenuAnalyticsEvent.DidClickCouponCategory("produce"), event)
        val router = loyaltyRouter()
        // Feeding the event to the router pushes a CouponCategory screen, read as the last child.
        router.addState(event)
        assertEquals("produce", (router.getChildren().last().screen as LoyaltyScreen.CouponCategory).selectedCategoryId)

        // single fails unless the top bar has exactly one trailing icon, which is tapped as
        // search.
        val search = (screen.viewState.topBarViewState as SwiftlyTopBarViewState.Simple).trailingContent!!.list.single() as TopBarTrailingContent.Icon
        search.onTap("")
        assertEquals(CouponsCategoryMenuAnalyticsEvent.DidClickSearch, screen.externalEvents.first())
    }

    @Test
    fun theClippedCouponsButtonShowsOnlyOnceTheShopperIsSignedIn() {
        val screen = menu()
        waitFor { screen.tiles != null }
        assertFalse(screen.viewState.showUserClippedButton)
        // The expiry of Long.MAX_VALUE keeps the session valid, and the button appears once the
        // view model observes the change.
        session.value = AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE))
        waitFor { screen.viewState.showUserClippedButton }
    }

    @Test
    fun withoutTheServerTheMenuFailsAndKeepsItsSkeleton() {
        // The server is stopped before the menu is built, so the first load fails and the skeleton
        // stays.
        services.server.stop()
        val screen = menu()
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Failed }
        assertTrue(screen.viewState.swiftlyCategoryGridViewState.skeleton)
    }
}
