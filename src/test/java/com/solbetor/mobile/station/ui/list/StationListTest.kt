package com.solbetor.mobile.station.ui.list

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListRemainingStationsRow
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.map.openMapTab
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListRow
import com.solbetor.mobile.station.ui.reporting.ReportingActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The find-gas tab's station list: the stations of the search around, sorted as the list's filters say, and its rows' taps. */
@RunWith(RobolectricTestRunner::class)
class StationListTest {
    @get:Rule
    val services = LocalWebServices()

    private lateinit var activity: MainActivity

    /** The main screen, located in Toronto (where the local server's stations are), after init, on its find-gas tab. */
    private fun openFindGas(): RecyclerView {
        activity = openMapTab()
        activity.tabRoutingManager.showFindGasTab()
        val list = activity.findViewById<RecyclerView>(R.id.station_list)
        waitFor { rows(list).isNotEmpty() }
        return list
    }

    /** The station rows, each scrolled into view in turn (the screen holds a few). */
    private fun rows(list: RecyclerView): List<StationListRow> {
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.adapter!!.itemCount).mapNotNull { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(position)?.itemView as? StationListRow
        }.also { list.scrollToPosition(0); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theFindGasTabListsTheStationsAroundCheapestFirstWithTheirPrices() {
        val list = openFindGas()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.station_list_content).visibility)
        assertEquals("Sorted by price", list.getChildAt(0).text(R.id.distance_text))

        val rows = rows(list)
        // the list's default sort is by price: a station without a price of the fuel type comes last
        assertEquals(listOf("Corner Fuel", "Lakeshore Gas", "Harbour Petro"), rows.map { it.text(R.id.stationlist_row_name) })
        assertEquals("$", rows[0].text(R.id.stationlist_row_price_prefix))
        assertEquals("158.9", rows[0].text(R.id.stationlist_row_price_text))
        assertEquals("fuelfan", rows[0].text(R.id.stationlist_row_price_member))
        assertEquals("161.9", rows[1].text(R.id.stationlist_row_price_text))
        assertEquals("---", rows[2].text(R.id.stationlist_row_price_text))
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.stationlist_row_price_prefix).visibility)
    }

    /** the remaining-stations row after the list's stations. */
    private fun remainingRow(list: RecyclerView): StationListRemainingStationsRow {
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(position)?.itemView as? StationListRemainingStationsRow
        }
    }

    @Test
    fun theStationsTheFiltersLeaveOutAreCountedAndShownOnRequest() {
        val list = openFindGas()
        // a minimum rating of 5: no station around has one
        activity.stationListQueryServiceDelegate.getFilterGroup().setSelectedRatingType(5)
        activity.supportFragmentManager.findFragmentByTag("StationListFragment")!!.onResume()
        assertEquals(emptyList<String>(), rows(list).map { it.text(R.id.stationlist_row_name) })
        val row = remainingRow(list)
        assertEquals("Stations hidden by 5+ Rating", row.text(StationIds.remainingStationsTitle))
        assertEquals("3 stations nearby don't match 5+ Rating.", row.text(StationIds.remainingStationsBody))
        assertEquals("Show stations without 5+ Rating", row.text(StationIds.showOtherStationsButton))

        row.findViewById<View>(StationIds.showOtherStationsButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Corner Fuel", "Harbour Petro", "Lakeshore Gas"), rows(list).map { it.text(R.id.stationlist_row_name) }.sorted())
        val shown = remainingRow(list)
        assertEquals(View.VISIBLE, shown.findViewById<View>(StationIds.remainingStationsIcon).visibility)
        assertEquals(View.GONE, shown.findViewById<View>(StationIds.showOtherStationsButton).visibility)
    }

    @Test
    fun theRatingFilterKeepsTheStationsRatedHighEnough() {
        val list = openFindGas()
        // the service's ratings: Lakeshore Gas's reviews average 4, Corner Fuel's 3.5, Harbour Petro has none
        activity.stationListQueryServiceDelegate.getFilterGroup().setSelectedRatingType(4)
        activity.supportFragmentManager.findFragmentByTag("StationListFragment")!!.onResume()
        assertEquals(listOf("Lakeshore Gas"), rows(list).map { it.text(R.id.stationlist_row_name) })
    }

    @Test
    fun sortedByDistanceTheNearestComesFirst() {
        val list = openFindGas()
        // the sort the filter screen or the ribbon picks, read again when the list shows
        activity.stationListQueryServiceDelegate.getFilterGroup().setSelectedSortType(FilteringUtilsDelegate.SORT_DISTANCE)
        activity.supportFragmentManager.findFragmentByTag("StationListFragment")!!.onResume()

        assertEquals(listOf("Corner Fuel", "Harbour Petro", "Lakeshore Gas"), rows(list).map { it.text(R.id.stationlist_row_name) })
        assertEquals("Sorted by distance", list.getChildAt(0).text(R.id.distance_text))
    }

    @Test
    fun aSearchWithoutStationsSaysSoAndTheNextSearchListsAgain() {
        val list = openFindGas()
        val message = activity.findViewById<TextView>(R.id.station_list_message)
        assertEquals(View.GONE, message.visibility)

        activity.stationListQueryServiceDelegate.searchAtLocation("US", "KS", 38.5, -98.0, SearchTrigger.BUTTON)
        waitFor { message.visibility == View.VISIBLE }
        assertEquals("No stations found", message.text.toString())
        assertEquals(0, list.adapter!!.itemCount)

        activity.stationListQueryServiceDelegate.searchAtLocation("CA", "ON", 43.645, -79.36, SearchTrigger.BUTTON)
        waitFor { rows(list).isNotEmpty() }
        assertEquals(View.GONE, message.visibility)
    }

    @Test
    fun aRowOpensItsStationsDetailsAndItsPriceReport() {
        // the first station's row, on screen under the header
        val row = openFindGas().findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Corner Fuel", row.text(R.id.stationlist_row_name))
        // what the start opened (the main screen's prompts) is taken off the started activities first
        while (shadowOf(activity).nextStartedActivity != null) Unit

        row.findViewById<View>(R.id.stationlist_information_container).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(StationDetailsActivity::class.java.name, details.component?.className)
        assertEquals(101, details.getIntExtra("station_id", 0))

        shadowOf(Looper.getMainLooper()).idle()
        row.findViewById<View>(R.id.stationlist_report_price_button).performClick()
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(ReportingActivity::class.java.name, report.component?.className)
        assertEquals(101, report.getIntExtra("station_id", 0))
    }
}
