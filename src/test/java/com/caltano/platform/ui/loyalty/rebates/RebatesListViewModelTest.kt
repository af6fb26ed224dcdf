/*
 * Tests the rebates list model against the rule's local server. model() enables rebates in the
 * loyalty configuration, builds a rebates client and account for the shopper, attaches the
 * arguments (by default all rebates in a grid) and activates the model. The phone flag reports no
 * number on file and returns any update it is given. The load finishes after activate returns, so
 * each test waits on loaded() before it reads cards(). A clip starts from a card's buttonAction,
 * and its result shows as the card's state class changing.
 */
package com.caltano.platform.ui.loyalty.rebates

import app.config.LoyaltyConfiguration
import app.config.RebatesConfiguration
import app.events.testViewModelDependencies
import auth.ShopperAccount
import auth.ZalteVoSource
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import loyalty.rebates.localRebates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import servers.LocalWebServices

/** The shopper's rebates as a grid of cards from the local platform server; a card's button clips it; signed out the host is asked to sign in. */
@RunWith(RobolectricTestRunner::class)
class RebatesListViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    private val phone = object : phone.FeatureFlags {
        override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(null)
        override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> = Outcome.Success(phone)
    }

    /**
     * account defaults to ShopperAccount(shopper); the last test passes its own to change what the
     * profile returns.
     */
    private fun model(
        shopper: String?,
        account: ZalteVoSource = ShopperAccount(shopper),
        args: RebatesListArguments = RebatesListArguments.All(RebatesListDataDisplayMode.Grid, RebatesListDataFetchMode.ByState(null)),
    ): DefaultRebatesListViewModel {
        val rebates = localRebates(services, shopper, account)
        // With rebatesEnabled left false, the dependencies would hold a different configuration.
        val dependencies = testViewModelDependencies(LoyaltyConfiguration(rebatesConfiguration = RebatesConfiguration(rebatesEnabled = true)))
        return DefaultRebatesListViewModel(Dispatchers.Unconfined, dependencies, rebates, account, phone).apply {
            attach(args)
            activate()
        }
    }

    /**
     * Keeps only content cards; a list state that is not Coupons gives an empty list.
     */
    private fun DefaultRebatesListViewModel.cards() =
        (viewState.verticalListViewState as? SwiftlyVerticalListViewState.Coupons)?.couponsViewState?.list.orEmpty()
            .filterIsInstance<SwiftlyVCouponCardViewState.Content>()

    /**
     * Requires both the Loaded state and non-null rebates in the model's current state.
     */
    private fun DefaultRebatesListViewModel.loaded() = viewState.commonViewState.dataLoadState == LoadState.Loaded && currentState.rebates != null

    @Test
    fun theShopperClipsARebateFromItsCard() = runBlocking {
        val rebates = model("shopper-1")
        waitFor { rebates.loaded() }
        val cards = rebates.cards()
        // shopper-1 gets r-1 and r-2; the signed-out list below also holds r-3.
        assertEquals(listOf("r-1", "r-2"), cards.map { it.id })
        val card = cards.first() as SwiftlyVCouponCardViewState.Content.Available
        assertEquals("Crunchy Co" to "$2.00", card.brandText to card.valueText)

        card.buttonAction("r-1")
        // Only the card that was clipped changes, and r-2 stays Available.
        waitFor { rebates.cards().first() is SwiftlyVCouponCardViewState.Content.Clipped }
        assertEquals(SwiftlyVCouponCardViewState.Content.Available::class, rebates.cards()[1]::class)

        // A tap, unlike the button, emits DidClickRebate for the host.
        rebates.cards()[1].tapAction("r-2")
        assertEquals(RebatesListExternalEvent.DidClickRebate("r-2"), rebates.externalEvents.first())
    }

    @Test
    fun signedOutAClipAsksTheHostToSignIn() = runBlocking {
        val rebates = model(null)
        waitFor { rebates.loaded() }
        assertEquals(listOf("r-1", "r-2", "r-3"), rebates.cards().map { it.id })
        // Signed out, the clip emits AuthorizationRequired first; the card then turns Failed and
        // the login dialog is set.
        rebates.cards().first().buttonAction("r-1")
        assertEquals(RebatesListExternalEvent.AuthorizationRequired, rebates.externalEvents.first())
        waitFor { rebates.cards().first() is SwiftlyVCouponCardViewState.Content.Failed }
        assertNotNull(rebates.viewState.logInDialogViewState)
    }

    @Test
    fun aStoresListShowsOnlyTheRebatesOfferedAtThatStore() {
        // s-1 is in CA, where r-2 (NY only) is not offered
        val rebates = model(null, args = RebatesListArguments.StoreID("s-1", RebatesListDataDisplayMode.Grid, RebatesListDataFetchMode.ByState(null)))
        waitFor { rebates.loaded() }
        // The store-filtered list keeps r-1 and r-3 and leaves r-2 out.
        assertEquals(listOf("r-1", "r-3"), rebates.cards().map { it.id })
    }

    @Test
    fun aShopperWithoutALoyaltyIdIsAskedForTheirPhoneNumber() = runBlocking {
        // signed in, but the profile lacks the loyalty id a clip needs
        val noLoyaltyId = object : ZalteVoSource by ShopperAccount("shopper-1") {
            // Every other call goes to the delegate. account is read through it, and its zalteVo
            // must be non-null or the !! throws; the copy drops only loyaltyId.
            override suspend fun getZalteVoWithAuth(forceRefresh: Boolean) =
                Outcome.Success(account.copy(zalteVo = account.zalteVo!!.let { it.copy(attributes = it.attributes.copy(loyaltyId = null)) }))
        }
        val rebates = model("shopper-1", noLoyaltyId)
        waitFor { rebates.loaded() }
        rebates.cards().first().buttonAction("r-1")
        // the dialog's flag and the card's failed state come in two updates
        waitFor { rebates.viewState.showPhoneNumberRequiredDialog && rebates.cards().first() is SwiftlyVCouponCardViewState.Content.Failed }
        // The dialog takes the number as text input.
        assertEquals(SwiftlyDialogViewState.ModalWithTextInput::class, rebates.viewState.phoneNumberDialogViewState!!::class)

        // Submitting a number closes the dialog and sets showPhoneUpdateSuccess.
        rebates.sendIntent(RebateScreenEvent.PhoneNumberDialogCtaPressed("5551234567"))
        waitFor { !rebates.viewState.showPhoneNumberRequiredDialog }
        assertEquals(true, rebates.viewState.showPhoneUpdateSuccess)
    }
}
