/*
 * Tests the coupon details screen model against the rule's local server. Each test builds models
 * through details(), which gives a details model its own phone key tile and scan section model
 * over the same session and dependencies, then attaches the arguments and activates it. The first
 * test starts from the coupons list: a card tap becomes a click event, the loyalty router turns
 * that event into the details screen's arguments, and the coupon is clipped and opened again. The
 * other tests cover a signed-out clip, an unknown id, and a clip made after the server has
 * stopped. Server answers arrive after activate returns, so waitFor polls the view state until
 * they show.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import com.caltano.platform.ui.loyalty.coupons.loyaltyRouter
import app.coupons.localCoupons
import app.deeplink2.LoyaltyScreen
import app.events.testViewModelDependencies
import app.phone.PhoneNumberFormatter
import app.phonekey.DefaultPhoneKeyTileViewModel
import app.rating.AppRatingInteractor
import app.rennorix.CouponsListArguments
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import auth.ShopperAccount
import com.caltano.platform.domain.auth.UnauthenticatedReason
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyCouponCoreViewState
import com.caltano.platform.ui.loyalty.bralevo.DefaultBraleVoViewModel
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataDisplayMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListExternalEvent
import com.caltano.platform.ui.loyalty.coupons.DefaultCouponsListViewModel
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import com.caltano.platform.ui.loyalty.coupons.proxy
import servers.LocalWebServices

/** Coupon details: opened from a coupon of the list, the coupon from the local platform server, clipping it. */
@RunWith(RobolectricTestRunner::class)
class CouponDetailsViewModelTest {
    /**
     * The rule's server answers every coupon request made here; the last test stops it partway
     * through.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Every AuthStateMachine call, whatever its method, answers one state: authenticated as
     * shopper with expiry Long.MAX_VALUE, or unauthenticated with NO_AUTH_DATA when shopper is
     * null.
     */
    private fun session(shopper: String?) = proxy(AuthStateMachine::class.java) {
        if (shopper != null) AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData(shopper, "token", Long.MAX_VALUE))
        else AuthState.AuthStateUnauthenticated<ZalteVoAuthenticationData>(null, UnauthenticatedReason.NO_AUTH_DATA)
    }

    /**
     * Returns a new coupons client over this test's server on each call; a null shopper is passed
     * through for the signed-out case.
     */
    private fun coupons(shopper: String?) = localCoupons(services, shopper)

    /**
     * The tile's phone flag always reads 5551234567, and the formatter returns the number
     * unchanged.
     */
    private fun details(shopper: String?, args: CouponDetailsArguments): CouponDetailsViewModel {
        val deps = testViewModelDependencies()
        val phone = object : phone.FeatureFlags {
            override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success("5551234567")
            override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
        }
        val formatter = object : PhoneNumberFormatter {
            override fun format(phoneNumber: String) = phoneNumber
        }
        val tile = DefaultPhoneKeyTileViewModel(phone, session(shopper), Dispatchers.Unconfined, deps, formatter)
        val scan = DefaultBraleVoViewModel(Dispatchers.Unconfined, deps, ShopperAccount(shopper))
        // session(shopper) is called a second time here, so the tile and the details model hold
        // separate proxies that answer the same state.
        return CouponDetailsViewModel(coupons(shopper), Dispatchers.Unconfined, deps, session(shopper), tile, scan).apply {
            attach(args)
            activate()
        }
    }

    /**
     * The cast throws, and so fails the test, when the button's content is not IconWithText.
     */
    private val CouponDetailsViewModel.buttonText get() = (viewState.couponCtaButtonViewState.content as SwiftlyButtonContent.IconWithText).text

    @Test
    fun aCouponOfTheListOpensItsDetailsWhereTheShopperClipsIt() = runBlocking {
        // The rating interactor throws UnsupportedOperationException, carrying the method's name,
        // on any call.
        val list = DefaultCouponsListViewModel(
            Dispatchers.Unconfined, session("shopper-2"), testViewModelDependencies(), coupons("shopper-2"),
            proxy(AppRatingInteractor::class.java) { throw UnsupportedOperationException(it) }, ShopperAccount("shopper-2"),
        ).apply {
            attach(CouponsListArguments(CouponsListDataDisplayMode.Grid(), CouponsListDataFetchMode.ByState(null)))
            activate()
        }
        // A list state that is not Coupons reads as not ready instead of throwing; the wait ends
        // once the cards are no longer skeletons.
        waitFor { (list.viewState.verticalListViewState as? SwiftlyVerticalListViewState.Coupons)?.isSkeleton == false }
        // The card at index 1 is the one the router assertion below expects to be c-200.
        val card = (list.viewState.verticalListViewState as SwiftlyVerticalListViewState.Coupons).couponsViewState.list[1] as SwiftlyVCouponCardViewState.Content
        card.tapAction(card.id)
        // the coupons router opens the details screen for the list's event
        val router = loyaltyRouter()
        // first skips any other events and suspends until the click arrives; the router's last
        // child is then the screen it opened.
        router.addState(list.externalEvents.first { it is CouponsListExternalEvent.DidClickCoupon })
        val screen = router.getChildren().last().screen as LoyaltyScreen.CouponDetails
        assertEquals("c-200", screen.couponId)

        // Builds the details from the routed screen's id, attributes and store locator flag.
        val details = details("shopper-2", CouponDetailsArguments(screen.couponId, screen.screenAttributes, isRebate = false, screen.storeLocatorEnabled))
        waitFor { details.viewState.couponCoreState is SwiftlyCouponCoreViewState.Content }
        // The cast requires the coupon to load unclipped, as Available.
        val core = details.viewState.couponCoreState as SwiftlyCouponCoreViewState.Content.Available
        assertEquals("Orchard Farms", core.brandText)
        assertEquals("Expires 2027-02-28", core.expirationDate)
        assertEquals("Clip coupon", details.buttonText)
        assertEquals("More Produce coupons", (details.viewState.couponCategoryButtonViewState.content as SwiftlyButtonContent.Text).text)
        // The scan section is hidden before the clip and shown after it.
        assertEquals(false, details.viewState.showScanSection)
        assertEquals(true, details.viewState.showPhoneKeyTile)

        // The !! fails the test if the button has no click handler.
        details.viewState.couponCtaButtonViewState.onClick!!()
        waitFor { details.viewState.couponCtaButtonViewState.state == SwiftlyButtonState.Success }
        assertEquals("Clipped", details.buttonText)
        assertEquals("Coupon clipped", (details.viewState.toastAlertViewState as ToastAlertViewState.Success).title)
        assertEquals(true, details.viewState.showScanSection)
        // the service keeps the clip: the coupon opened again is clipped
        val again = details("shopper-2", CouponDetailsArguments("c-200", isRebate = false))
        waitFor { again.viewState.coupon != null }
        assertEquals("Clipped", again.buttonText)
    }

    @Test
    fun signedOutAClipAsksToSignInAndAnUnknownCouponFails() = runBlocking {
        // Signed out: the session answers unauthenticated and the client has no shopper.
        val details = details(null, CouponDetailsArguments("c-100", isRebate = false))
        waitFor { details.viewState.coupon != null }
        assertNull(details.viewState.loginDialogViewState)
        // No clip is made: the login dialog opens and the label stays "Clip coupon".
        details.viewState.couponCtaButtonViewState.onClick!!()
        waitFor { details.viewState.loginDialogViewState != null }
        assertEquals("Clip coupon", details.buttonText)
        // Choosing sign in sends DidClickSignIn to the host and clears the dialog.
        details.sendIntent(CouponDetailsEvent.SignInDialogActionClicked)
        assertEquals(CouponDetailsExternalEvent.DidClickSignIn, details.externalEvents.first())
        assertNull(details.viewState.loginDialogViewState)

        // The server holds no c-999, so the load fails, the core stays a skeleton and the error
        // view gets text.
        val unknown = details("shopper-1", CouponDetailsArguments("c-999", isRebate = false))
        waitFor { unknown.viewState.commonViewState.dataLoadState == LoadState.Failed }
        assertEquals(SwiftlyCouponCoreViewState.Skeleton(style = details.viewState.couponStyle), unknown.viewState.couponCoreState)
        assertNotNull(unknown.viewState.errorViewState.text)
    }

    @Test
    fun aClipTheServiceDoesNotTakeShowsTheRetryButton() {
        val details = details("shopper-2", CouponDetailsArguments("c-100", isRebate = false))
        waitFor { details.viewState.coupon != null }
        // The coupon has already loaded, so only the clip request meets the stopped server.
        services.server.stop()
        details.viewState.couponCtaButtonViewState.onClick!!()
        // The 30 000 ms limit leaves time for the failed request to come back; failure shows "Try
        // again" and no toast.
        waitFor(30_000) { details.viewState.couponCtaButtonViewState.state == SwiftlyButtonState.Failed }
        assertEquals("Try again", details.buttonText)
        assertNull(details.viewState.toastAlertViewState)
    }
}
