/*
 * Checks the receipt-scan button model without a server. A signed-in tap emits the scan event, a
 * signed-out tap emits the sign-in request, and whether the button shows depends on the
 * coupon-details origin and the rebate CTA style.
 */
package com.caltano.platform.ui.loyalty.bralevo

import app.config.LoyaltyConfiguration
import app.config.RebatesConfiguration
import app.events.testViewModelDependencies
import auth.ShopperAccount
import com.caltano.platform.framework.config.RebateCtaConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The receipt-scan button: a tap scans for a signed-in shopper and asks a signed-out one to sign in. */
@RunWith(RobolectricTestRunner::class)
class BraleVoViewModelTest {
    /**
     * A null shopper means signed out. The CTA style defaults to ClipOnly and goes in through the
     * loyalty configuration.
     */
    private fun model(shopper: String?, fromCouponDetails: Boolean = false, cta: RebateCtaConfiguration = RebateCtaConfiguration.ClipOnly) =
        DefaultBraleVoViewModel(
            Dispatchers.Unconfined,
            testViewModelDependencies(LoyaltyConfiguration(rebatesConfiguration = RebatesConfiguration(rebateCtaStyle = cta))),
            ShopperAccount(shopper),
        ).apply {
            // The model must be attached to its arguments before it is activated.
            attach(BraleVoArguments(isOpeningFromCouponDetails = fromCouponDetails))
            activate()
        }

    @Test
    fun aTapScansForASignedInShopperAndAsksOthersToSignIn() = runBlocking {
        val signedIn = model("shopper-1")
        // A signed-in shopper sees an icon button labelled "Scan receipt".
        assertEquals("Scan receipt", (signedIn.viewState.button!!.content as SwiftlyButtonContent.IconWithText).text)
        signedIn.sendIntent(BraleVoIntent.OnBraleVoClicked)
        // `first()` suspends until the tap's event is emitted.
        assertEquals(BraleVoExternalEvent.DidPressScanReceipt, signedIn.externalEvents.first())

        val signedOut = model(null)
        signedOut.sendIntent(BraleVoIntent.OnBraleVoClicked)
        // The same tap without a shopper asks for sign-in instead of scanning.
        assertEquals(BraleVoExternalEvent.AuthorizationRequired, signedOut.externalEvents.first())
    }

    @Test
    fun fromCouponDetailsTheButtonShowsOnlyForClipAndScan() {
        // When opened from coupon details with the ClipOnly style, no button is shown.
        assertNull(model("shopper-1", fromCouponDetails = true).viewState.button)
        // The same origin with ClipAndScan shows the button.
        assertEquals(true, model("shopper-1", fromCouponDetails = true, cta = RebateCtaConfiguration.ClipAndScan).viewState.button != null)
    }
}
