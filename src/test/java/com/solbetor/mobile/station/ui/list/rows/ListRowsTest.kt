/*
 * Robolectric tests that put each row view into a live activity, tap it as a user would, and check
 * what reaches the listener the row was given. Each test builds its own row through attach, so the
 * tests share only the activity made for this class instance. The quick-report test idles the main
 * looper after each step, so work the row posts runs before visibility is checked.
 */
package com.solbetor.mobile.station.ui.list.rows

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListHelperRow
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListQuickReportRow
import com.solbetor.mobile.station.ui.map.gallery.StationMapQuickReportRow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.StationMapRowListener

/** The station list's helper and quick-report rows, and the map card's quick-report row. */
@RunWith(RobolectricTestRunner::class)
class ListRowsTest {
    /**
     * Built through setup(), so the activity is resumed before any row is added. JUnit makes a new
     * instance of the class for each test method, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Wraps the row in a new FrameLayout and sets it as the activity's content, so the row is
     * attached to a window and has a parent. The map-card test relies on that parent to detach and
     * reattach the row. It returns the same row, so construction and attaching fit in one
     * expression.
     */
    private fun <T : View> attach(row: T) = row.also { activity.setContentView(FrameLayout(activity).apply { addView(row) }) }

    @Test
    fun theHelperRowReportsItsTypeWhenItsButtonIsTapped() {
        val actions = mutableListOf<Int>()
        val row = attach(StationListHelperRow(activity))
        // Type 1 is bound here, and both the button label and the single reported type asserted
        // below follow from that value.
        row.bind(1, object : StationListHelperRow.ActionListener {
            override fun onAction(type: Int, row: StationListHelperRow) { actions += type }
        })

        assertEquals("Update prices", row.findViewById<Button>(R.id.helper_row_button).text.toString())
        row.findViewById<Button>(R.id.helper_row_button).performClick()
        // Exactly one entry with the bound type; a click handler that fired twice would give [1,
        // 1] and fail.
        assertEquals(listOf(1), actions)
    }

    @Test
    fun confirmingThePricesShowsProgressInPlaceOfTheButtons() {
        val answers = mutableListOf<String>()
        val row = attach(StationListQuickReportRow(activity))
        row.setQuickReportRowListener(object : StationListQuickReportRow.QuickReportRowListener {
            override fun onWrongClicked() { answers += "wrong" }
            override fun onRightClicked() { answers += "right" }
            override fun onReportPricesClicked() { answers += "report" }
        })
        // The buttons are enabled first, and the looper is idled for up to a second so that
        // anything the row posts while enabling has run before the tap.
        row.showEnabledButtons()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        row.findViewById<View>(R.id.right_button).performClick()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        // Only the right-button callback fires. After it, the progress bar shows and both buttons
        // are GONE, not merely INVISIBLE.
        assertEquals(listOf("right"), answers)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.quick_report_progress_bar).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.right_button).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.wrong_button).visibility)
    }

    @Test
    fun theMapCardsButtonsStillAnswerAfterTheCardIsShownAgain() {
        val taps = mutableListOf<String>()
        val row = attach(StationMapQuickReportRow(activity))
        // A station tap would add "station" to taps and break the exact list comparison below.
        row.stationMapRowListener = object : StationMapRowListener {
            override fun onStationClicked(station: Station, position: Int) { taps += "station" }
            override fun onReportPricesClicked(station: Station?, source: String) { taps += "report" }
            override fun onDirectionsClicked(station: Station?) { taps += "directions" }
        }
        // the card leaves the window and comes back, as when the map hides and shows it
        val parent = row.parent as FrameLayout
        // Removing the row and adding it back detaches it from the window and reattaches it; its
        // buttons must still reach the listener afterwards.
        parent.removeView(row)
        parent.addView(row)

        row.findViewById<View>(R.id.reportPrices).performClick()
        row.findViewById<View>(R.id.directions).performClick()
        // Order matters: report first, then directions, matching the click order.
        assertEquals(listOf("report", "directions"), taps)
    }
}
