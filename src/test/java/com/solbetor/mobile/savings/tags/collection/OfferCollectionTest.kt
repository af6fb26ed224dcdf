/*
 * Opens the offer collection screen for a tag against a local server for Cara and checks what the
 * server returns for that tag. A tag with offers gives one listed offer under the tag's name,
 * which opens the details screen when tapped. A tag with none shows the no-offers view instead of
 * the list. Each open() starts a server, and tearDown stops the last one started.
 */
package com.solbetor.mobile.savings.tags.collection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.savings.components.offerdetails.SavingsOfferDetailsActivity
import com.solbetor.mobile.wallet.WalletTestKit
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** An offer collection: the loyalty service's offers of one tag, under its name; a tapped offer opens its details. */
@RunWith(RobolectricTestRunner::class)
class OfferCollectionTest {
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    private fun open(tag: LoyaltyApi.GasbackDisplayTag): OfferCollectionActivity {
        server = WalletTestKit.startServer("cara-auth")
        val intent = OfferCollectionActivity.createIntent(RuntimeEnvironment.getApplication(), tag)
        return Robolectric.buildActivity(OfferCollectionActivity::class.java, intent).setup().get()
    }

    @Test
    fun theTagsOffersAreListedAndOpen() {
        // The tag's first argument, its name, is expected as the screen's title.
        val screen = open(LoyaltyApi.GasbackDisplayTag("Food and drink", "food"))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the adapter to hold the offer and for the list to lay out its row, since only
        // an attached child can be clicked.
        WalletTestKit.waitFor { list.adapter?.itemCount == 1 && list.childCount == 1 }
        assertEquals("Food and drink", screen.supportActionBar?.title)
        assertFalse(screen.findViewById<View>(R.id.noOffersView).isShown)
        list.getChildAt(0).performClick()
        val details = shadowOf(screen).nextStartedActivity
        assertEquals(SavingsOfferDetailsActivity::class.java.name, details.component?.className)
    }

    @Test
    fun aTagWithoutOffersSaysSo() {
        val screen = open(LoyaltyApi.GasbackDisplayTag("Travel", "travel"))
        WalletTestKit.waitFor { screen.findViewById<View>(R.id.noOffersView).isShown }
        // The list is hidden while the empty view shows.
        assertFalse(screen.findViewById<View>(R.id.recyclerView).isShown)
    }
}
