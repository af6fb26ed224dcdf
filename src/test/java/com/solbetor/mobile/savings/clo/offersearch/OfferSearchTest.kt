/*
 * Runs the offer search screen against a local wallet server for one auth id. The search helper
 * types text and fires the IME search action as the keyboard would. Results arrive asynchronously,
 * so every check polls with WalletTestKit.waitFor until the views reach the expected state. The
 * last test stops the server partway through so that the next search fails.
 */
package com.solbetor.mobile.savings.clo.offersearch

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.savings.components.offerdetails.SavingsOfferDetailsActivity
import com.solbetor.mobile.wallet.WalletTestKit
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** Offer search: the loyalty service's GasBack offers for a text, the recent searches, no results and errors. */
@RunWith(RobolectricTestRunner::class)
class OfferSearchTest {
    /**
     * Kept in a field so tearDown can stop the server; a test that stops it itself sets the field
     * to null so it is not stopped twice.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let(WalletTestKit::stopServer)
    }

    private fun open(): OfferSearchActivity {
        server = WalletTestKit.startServer("cara-auth")
        val intent = OfferSearchActivity.newIntent(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(OfferSearchActivity::class.java, intent).setup().get()
    }

    /** Types [text] and sends it with the keyboard's search action. */
    private fun OfferSearchActivity.search(text: String) {
        val field = findViewById<EditText>(R.id.searchEditText)
        field.setText(text)
        // onEditorAction hands the action straight to the field's listener, with no soft keyboard
        // involved.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun OfferSearchActivity.results() = findViewById<RecyclerView>(R.id.offersRecyclerView)
    /**
     * isShown is true only when the view and every ancestor are visible, so a hidden parent also
     * counts as not shown.
     */
    private fun OfferSearchActivity.shown(id: Int) = findViewById<View>(id).isShown

    @Test
    fun aSearchListsTheMatchingOffersWhichOpenTheirDetails() {
        val screen = open()
        screen.search("pizza")
        // Both conditions are needed: the list must be visible and hold exactly one laid-out row;
        // childCount counts only rows currently attached.
        WalletTestKit.waitFor { screen.shown(R.id.offersRecyclerView) && screen.results().childCount == 1 }
        // The count label is pluralised by number: "1 offer" here and "0 offers" for no match.
        assertEquals("1 offer", screen.findViewById<TextView>(R.id.offerCountLabel).text.toString())
        screen.results().getChildAt(0).performClick()
        val details = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SavingsOfferDetailsActivity::class.java.name, details.intent.component?.className)
        // Opening the details is a start for a result with request code 1885.
        assertEquals(1885, details.requestCode)

        screen.findViewById<View>(R.id.cancelButton).performClick()
        assertTrue(screen.isFinishing)
        // Cancel finishes the search with result code 1882 rather than a standard result.
        assertEquals(1882, shadowOf(screen).resultCode)
    }

    @Test
    fun aSearchIsKeptAsRecentToRunAgainOrForget() {
        val screen = open()
        screen.search("book")
        WalletTestKit.waitFor { screen.results().childCount == 1 }
        // Searching an empty text brings back the recent-searches list instead of results.
        screen.search("")
        val recent = screen.findViewById<RecyclerView>(R.id.recentSearches)
        WalletTestKit.waitFor { screen.shown(R.id.recentSearchView) && recent.childCount == 1 }
        assertEquals("book", recent.getChildAt(0).findViewById<TextView>(R.id.recentSearchTitle).text.toString())

        // Tapping a recent title runs that search again, showing the results and hiding the
        // recents.
        recent.getChildAt(0).findViewById<View>(R.id.recentSearchTitle).performClick()
        WalletTestKit.waitFor { screen.shown(R.id.offersRecyclerView) && !screen.shown(R.id.recentSearchView) }
        screen.search("")
        WalletTestKit.waitFor { screen.shown(R.id.recentSearchView) && recent.childCount == 1 }
        // Deleting the only entry leaves nothing to list, so the recent view hides.
        recent.getChildAt(0).findViewById<View>(R.id.deleteRecentSearch).performClick()
        WalletTestKit.waitFor { !screen.shown(R.id.recentSearchView) }
    }

    @Test
    fun noMatchShowsTheEmptyStateAndAnUnreachableServiceTheError() {
        val screen = open()
        screen.search("zzz")
        WalletTestKit.waitFor { screen.shown(R.id.emptyState) }
        assertEquals("0 offers", screen.findViewById<TextView>(R.id.offerCountLabel).text.toString())

        // Stopping the server here turns the next search into a failure; clearing the field keeps
        // tearDown from stopping it again.
        server?.let(WalletTestKit::stopServer)
        server = null
        screen.search("pizza")
        WalletTestKit.waitFor { screen.shown(R.id.errorView) }
        // The error state replaces both the empty state and the result list.
        assertTrue(!screen.shown(R.id.emptyState) && !screen.shown(R.id.offersRecyclerView))
    }
}
