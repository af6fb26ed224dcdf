/*
 * Binds search row views straight to their models inside a plain AppCompatActivity. The tests
 * check the text and visibility each row sets and the view id it takes from its row type. For the
 * recent search row they also check that a tap hands back the bound model itself.
 */
package com.solbetor.mobile.station.ui.search

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solbetor.mobile.common.entities.HistorySearchRowModel
import com.solbetor.mobile.common.entities.LocationDisabledSearchRowModel
import com.solbetor.mobile.common.entities.SearchRowModel
import com.solbetor.mobile.common.entities.SearchRowType
import com.solbetor.mobile.station.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The search screen's rows: what each shows of its model, and the model a tap reports. */
@RunWith(RobolectricTestRunner::class)
class SearchRowsTest {
    /**
     * A real activity built by Robolectric serves as the themed context the rows inflate in. JUnit
     * makes a new test instance for each test, so each test gets its own activity.
     */
    private val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun aRecentSearchShowsItsRegionAndReportsItsModel() {
        val clicked = mutableListOf<SearchRowModel>()
        val model = HistorySearchRowModel("Main St", region = "Toronto, ON")
        // bindRow takes the model and a click callback. The callback collects into a list so the
        // test can insist on exactly one tap.
        val row = RecentSearchRow(context).apply { bindRow(model) { clicked += it } }

        assertEquals("Main St", row.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.region_text).visibility)
        // The row's view id is the ordinal of its SearchRowType.
        assertEquals(SearchRowType.RecentSearch.ordinal, row.id)
        row.performClick()
        // assertSame requires the very instance that was bound, not an equal copy.
        assertSame(model, clicked.single())
    }

    @Test
    fun aRecentSearchWithoutARegionKeepsTheRegionLineHidden() {
        // A null region leaves the region line GONE rather than showing an empty line.
        val row = RecentSearchRow(context).apply { bindRow(HistorySearchRowModel("Main St", region = null)) { } }

        assertEquals(View.GONE, row.findViewById<View>(R.id.region_text).visibility)
    }

    @Test
    fun theLocationOffRowOffersToTurnItOn() {
        val row = LocationDisabledRow(context).apply { bindRow(LocationDisabledSearchRowModel("Location is off", "Turn it on to search near you")) { } }

        assertEquals("Turn it on to search near you", row.findViewById<TextView>(R.id.summary_text).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.action_button).visibility)
        assertEquals(SearchRowType.LocationDisabledOnPhone.ordinal, row.id)
    }
}
