package com.solbetor.mobile.savings

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.savings.components.error.SavingsErrorView
import com.solbetor.mobile.savings.components.offerdetails.SavingsOfferDetailsActivity
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.wallet.clo.offers.details.OfferDetailsActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** The main screen's Savings tab: the member's GasBack, the wallet's banners and the loyalty service's offers. */
@RunWith(RobolectricTestRunner::class)
class SavingsTabTest {
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    private fun openSavings(authId: String): SavingsView {
        server = WalletTestKit.startServer(authId)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("deep_link_uri", "solbetor://savings")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        WalletTestKit.waitFor { activity.backstack.currentTag == "Savings" }
        val container = activity.findViewById<FrameLayout>(R.id.savings_content)
        assertEquals(View.VISIBLE, container.visibility)
        return container.getChildAt(0) as SavingsView
    }

    private fun offerTitles(tab: SavingsView): List<String> {
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString() }
    }

    @Test
    fun theTabShowsTheGasBackBannersAndOffersAndOpensAnOffer() {
        val tab = openSavings("cara-auth")
        WalletTestKit.waitFor { tab.findViewById<TextView>(R.id.availableGasBackValue).text.toString() == "$12.50" }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.savingsHeader).visibility)
        assertEquals("$1.25", tab.findViewById<TextView>(R.id.pendingGasBackValue).text.toString())
        WalletTestKit.waitFor { tab.findViewById<View>(R.id.savingsHighlights).let { it is android.view.ViewGroup && it.childCount == 1 } }
        WalletTestKit.waitFor { offerTitles(tab) == listOf("Pizza Place", "Book Nook") }

        // an offer with a details page opens it; a card-linked one opens its details screen
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        list.getChildAt(0).performClick()
        val activity = tab.context as MainActivity
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == SavingsOfferDetailsActivity::class.java.name }
        list.getChildAt(1).performClick()
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == OfferDetailsActivity::class.java.name }
        assertEquals(OfferDetailsActivity::class.java.name, next.component?.className)
        assertEquals("go-2", next.getParcelableExtra<com.solbetor.mobile.common.entities.SavingsOffer>("OFFER")!!.id)
    }

    /** wallet11: a banner's card: a promotion's graphic, its colours, a tap opening its url, the close button taking it off. */
    @Test
    fun aBannersCardOpensItsUrlAndClosesWhenTheBannerIsHidable() {
        val tab = openSavings("cara-auth")
        val highlights = tab.findViewById<android.view.ViewGroup>(R.id.savingsHighlights)
        WalletTestKit.waitFor { highlights.childCount == 1 && highlights.getChildAt(0) is com.solbetor.savings.walletbanner.banner.BannerView }
        val card = highlights.getChildAt(0)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.cardTopImage).visibility)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.closeButton).visibility)
        val items = card.findViewById<android.view.ViewGroup>(R.id.walletBannerItemsView)
        val title = (0 until items.childCount).map(items::getChildAt).filterIsInstance<TextView>()
            .single { it.text.toString() == "Double GasBack this week" }
        assertEquals(0xFF052530.toInt(), title.currentTextColor)

        card.findViewById<View>(R.id.cardView).performClick()
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        val opened = generateSequence { shadowOf(tab.context as MainActivity).nextStartedActivity }.first { it.hasExtra("URL") }
        assertEquals("https://offers.example.test/double-details", opened.getStringExtra("URL"))
        card.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(0, highlights.childCount)
    }

    @Test
    fun withNearbyOffersOnTheChooserSwitchesToTheCardLinkedOffersNearby() {
        com.solbetor.mobile.common.feature.NearbyOffersFeature.enable()
        val tab = openSavings("cara-auth")
        WalletTestKit.waitFor { offerTitles(tab) == listOf("Pizza Place", "Book Nook") }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.multiOfferContainer).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.offersTitleText).visibility)

        tab.findViewById<View>(R.id.nearbyOffersTitle).performClick()
        WalletTestKit.waitFor { offerTitles(tab) == listOf("Corner Diner") }
        tab.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        val next = generateSequence { shadowOf(tab.context as MainActivity).nextStartedActivity }.first { it.component?.className == OfferDetailsActivity::class.java.name }
        assertEquals(OfferDetailsActivity::class.java.name, next.component?.className)
        assertEquals("10%", next.getParcelableExtra<com.solbetor.mobile.common.entities.SavingsOffer>("OFFER")!!.amount)
    }

    @Test
    fun withoutAWalletTheHighlightsOfferARetryAndTheHeaderStaysHidden() {
        val tab = openSavings("nobody-auth")
        val highlights = tab.findViewById<android.view.ViewGroup>(R.id.savingsHighlights)
        WalletTestKit.waitFor { highlights.childCount == 1 && highlights.getChildAt(0) is SavingsErrorView }
        assertEquals(View.GONE, tab.findViewById<View>(R.id.savingsHeader).visibility)
        WalletTestKit.waitFor { offerTitles(tab).size == 2 }
    }
}
