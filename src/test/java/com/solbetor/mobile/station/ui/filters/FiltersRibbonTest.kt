/*
 * Exercises the filter ribbon above the station map on the main screen, with a local web-services
 * rule answering the app's requests. Setup opens the map tab, waits until the map's presenter
 * holds stations, and then finds the ribbon. Each test taps a ribbon button to open its section
 * and picks an option. It then checks both the ribbon's label and the shared filter group, which
 * is read through the activity's query-service delegate. The main looper is idled between a pick
 * and the checks so that posted updates land.
 */
package com.solbetor.mobile.station.ui.filters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.ui.filters.fuel.FuelTypeRibbonView
import com.solbetor.mobile.station.ui.filters.sort.SortRibbonView
import com.solbetor.mobile.station.ui.map.stationMap
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor
import java.time.Duration

/** The station list's filter ribbon on the main screen's map tab, over the stations of the search around. */
@RunWith(RobolectricTestRunner::class)
class FiltersRibbonTest {
    /**
     * The rule runs the local servers around each test, so the app's requests at start get
     * answers.
     */
    @get:Rule
    val services = LocalWebServices()

    private lateinit var activity: MainActivity
    private lateinit var ribbon: FiltersRibbonView
    /**
     * A getter rather than a stored value, so each read goes to the delegate's current filter
     * group.
     */
    private val filterGroup get() = activity.stationListQueryServiceDelegate.filterGroup

    @Before
    fun setUp() {
        // the fuel groups and feature types come with the app's config at start (the local server's)
        activity = com.solbetor.mobile.station.ui.map.openMapTab()
        val map = activity.stationMap
        // Blocks until the presenter's payload holds at least one station; a null payload counts
        // as empty.
        waitFor { map.mapView.presenter.payload?.stations.orEmpty().isNotEmpty() }
        ribbon = activity.findViewById(R.id.stations_map_filters_ribbon)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(id: Int) = ribbon.findViewById<TextView>(id).text.toString()

    private val section get() = ribbon.findViewById<ViewGroup>(R.id.component_filters_ribbon_filters_vertical_linearlayout)

    @Test
    fun theRibbonIsWhiteOverTheMap() {
        assertEquals(Color.WHITE, (ribbon.background as ColorDrawable).color)
    }

    @Test
    fun sortPickedOnTheRibbonSortsTheList() {
        assertEquals("Regular", text(R.id.component_ribbon_fuel_button_text))
        ribbon.findViewById<View>(R.id.sortButton).performClick()
        // An opened section is the first child of the vertical layout, so child 0 is the sort view
        // here and the fuel view in the next test.
        val sort = section.getChildAt(0) as SortRibbonView
        assertEquals(View.VISIBLE, ribbon.findViewById<View>(R.id.component_filters_ribbon_expanded_filters_container).visibility)

        sort.findViewById<View>(R.id.componentFiltersRibbonSortPriceRow).performClick()
        idle()
        // The price row sets sort type 200 on the filter group, and the ribbon's sort label
        // changes from its default to "Price".
        assertEquals(200, filterGroup.getSelectedSortType())
        assertEquals("Price", text(R.id.component_ribbon_sort_button_text))
        // A second tap on the sort button closes the section.
        ribbon.findViewById<View>(R.id.sortButton).performClick()
        assertEquals(View.GONE, ribbon.findViewById<View>(R.id.component_filters_ribbon_expanded_filters_container).visibility)
    }

    @Test
    fun fuelTypePickedOnTheRibbonIsTheListsAndTheRibbonCloses() {
        ribbon.findViewById<View>(R.id.fuelButton).performClick()
        val fuels = section.getChildAt(0) as FuelTypeRibbonView
        // Only tagged children are fuel rows, so untagged children are dropped before the names
        // are read.
        val rows = (0 until fuels.childCount).map { fuels.getChildAt(it) }.filter { it.tag != null }
        assertEquals(listOf("Regular", "Midgrade", "Premium", "Diesel"), rows.map { ((it as ViewGroup).getChildAt(0) as TextView).text.toString() })

        // The third row, Premium, sets fuel type 3 on the group.
        rows[2].performClick()
        assertEquals(3, filterGroup.getSelectedFuelType())
        assertEquals("Premium", text(R.id.component_ribbon_fuel_button_text))
        // The section closes on its own after a delay; advancing the looper by 400 ms lets that
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(View.GONE, ribbon.findViewById<View>(R.id.component_filters_ribbon_expanded_filters_container).visibility)
    }

    @Test
    fun cashPricesChosenOnTheRibbonFilterTheListAndNameTheButton() {
        ribbon.findViewById<View>(R.id.cashButton).performClick()
        section.findViewById<View>(R.id.cash_options_ribbon_show_cash_button).performClick()
        idle()
        assertTrue(filterGroup.isCashPriceFilterEnabled)
        assertEquals("Cash", text(R.id.componentRibbonCashButtonText))

        ribbon.findViewById<View>(R.id.cashButton).performClick()
        section.findViewById<View>(R.id.cash_options_ribbon_show_card_and_cash_button).performClick()
        idle()
        // The card-and-cash option turns the cash filter off and relabels the button "Credit".
        assertEquals(false, filterGroup.isCashPriceFilterEnabled)
        assertEquals("Credit", text(R.id.componentRibbonCashButtonText))
    }

    @Test
    fun aChosenAmenityShowsAsAChipThatTakesItOff() {
        // The amenity is added straight to the filter group, not through the ribbon; after idling,
        // the ribbon still shows one chip, reading "Car wash".
        filterGroup.addAmenity(3)
        idle()
        val chips = ribbon.findViewById<ViewGroup>(R.id.selectedFiltersLayout)
        assertEquals(1, chips.childCount)
        assertEquals("Car wash", (chips.getChildAt(0) as SelectedFilterButtonView).findViewById<TextView>(R.id.filterButtonLabel).text.toString())

        // Tapping the chip empties the group's amenities and removes the chip.
        chips.getChildAt(0).performClick()
        idle()
        assertEquals(emptySet<Int>(), filterGroup.getSelectedAmenities())
        assertEquals(0, chips.childCount)
    }
}
