/*
 * Opens the offer details screen for one fixed SavingsOffer against a local server signed in as
 * ann-auth. The tests check the text shown, the analytics event logged on opening, activation
 * through the server, and the intents started by directions and the terms link. The offer requires
 * activation and sits at 40.5, -74.25. The second test copies it with requiresActivation false,
 * which hides the activate button.
 */
package com.solbetor.mobile.wallet

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.wallet.clo.offers.details.OfferDetailsActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer
import unnamed.MemoryAnalyticsLog

/** A card-linked offer's details: what it shows, activating it with the loyalty service, its directions and terms. */
@RunWith(RobolectricTestRunner::class)
class CardLinkedOffersTest {
    private lateinit var server: GbWebServer
    /**
     * The address holds a line break that the screen shows as a space; the coordinates later
     * appear in the maps intent.
     */
    private val offer = SavingsOffer("501", "", "Corner Diner", "10% back", latitude = 40.5, longitude = -74.25,
        finePrint = "Once a day.", requiresActivation = true, address = "1 Main St\nSpringfield", distance = "0.4 mi")

    @Before
    fun setUp() {
        server = WalletTestKit.startServer("ann-auth")
    }

    @After
    fun tearDown() = WalletTestKit.stopServer(server)

    private fun details(offer: SavingsOffer) = Robolectric.buildActivity(OfferDetailsActivity::class.java,
        OfferDetailsActivity.companion.createIntent(RuntimeEnvironment.getApplication(), offer)).setup().get()

    private fun View.visible() = visibility == View.VISIBLE

    @Test
    fun activatingAnOfferShowsItActivated() {
        // Cleared before the screen opens, so the opened event is looked for among this test's
        // entries only.
        MemoryAnalyticsLog.clear()
        val activity = details(offer)
        assertEquals("1 Main St Springfield", activity.findViewById<TextView>(R.id.venueAddress).text.toString())
        assertEquals("10% back", activity.findViewById<TextView>(R.id.offerAmount).text.toString())
        // The opened event must carry the offer id 501 in its description.
        assertTrue(MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()
            .any { it.name == "Pay_GasBack_Offer_Details_Opened" && it.description.contains("501") })
        activity.findViewById<View>(R.id.activateOfferButton).performClick()
        // Once the server answers, the activated button shows and the activate button is gone.
        WalletTestKit.waitFor { activity.findViewById<View>(R.id.offerActivatedButton).visible() }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activateOfferButton).visibility)
    }

    @Test
    fun directionsAndTermsOpenOutsideTheScreen() {
        val activity = details(offer.copy(requiresActivation = false))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activateOfferButton).visibility)
        activity.findViewById<View>(R.id.directionsButton).performClick()
        val maps = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, maps.action)
        // The coordinates appear as the daddr parameter, latitude first, then longitude.
        assertTrue(maps.dataString!!.contains("daddr=40.5,-74.25"))
        val terms = activity.findViewById<TextView>(R.id.termsText)
        (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(terms) }
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("URL")!!.contains("Card-Link-Offers-Terms-Of-Service"))
    }
}
