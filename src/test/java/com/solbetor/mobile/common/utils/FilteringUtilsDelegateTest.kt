/*
 * Builds Station objects from WsStation JSON, placed at different latitudes north of a fixed
 * point. Each test runs FilteringUtilsDelegate.filterAndSort with a FilterGroup and checks the
 * order left in the input list. The amenity test also checks which stations were moved to the
 * filtered-out list, since filterAndSort changes both lists in place.
 */
package com.solbetor.mobile.common.utils

import com.google.gson.Gson
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The station list's filtering and sorting. */
@RunWith(RobolectricTestRunner::class)
class FilteringUtilsDelegateTest {
    /**
     * Every station shares this longitude, so a larger latitude means a greater distance from
     * here.
     */
    private val here = GPSLocation(43.65, -79.35)

    /**
     * A null regular leaves FuelProducts empty, so the station has no price. features is a
     * comma-separated list that becomes FeatureIds.
     */
    private fun station(id: Int, lat: Double, regular: Double?, features: String = "") = Station(Gson().fromJson(
        """{"Id":$id,"Info":{"Name":"S$id","Lat":$lat,"Lng":-79.35},"FeatureIds":[$features],"FuelProducts":[
        ${regular?.let { """{"Id":1,"FuelGroupId":1,"Prices":[{"Amount":$it,"PriceTypeId":1,"FuelGroupId":1}]}""" } ?: ""}]}""",
        WsStation::class.java), here)

    /**
     * Fuel type 1 matches FuelGroupId 1 in the station JSON, so prices are read from that product.
     */
    private fun filterGroup() = FilterGroup(AppComponent.getInstance().dataManagerDelegate).apply { setSelectedFuelType(1, "Regular") }

    @Test
    fun byPriceTheCheapestComeFirstAndStationsWithoutAPriceLast() {
        val stations = mutableListOf(station(1, 43.66, 1.59), station(2, 43.651, null), station(3, 43.70, 1.45))
        val filters = filterGroup().apply { setSelectedSortType(FilteringUtilsDelegate.SORT_PRICE) }

        FilteringUtilsDelegate().filterAndSort(stations, mutableListOf(), filters, null)

        // 1.45 is below 1.59, so 3 comes before 1. Station 2 is nearest but has no price, so it
        // goes last.
        assertEquals(listOf(3, 1, 2), stations.map { it.id })
    }

    @Test
    fun stationsLackingAChosenAmenityMoveToTheFilteredOutOnesAndTheRestSortByDistance() {
        // Only stations 1 and 3 carry amenity 3.
        val stations = mutableListOf(station(1, 43.70, 1.5, "3,5"), station(2, 43.651, 1.5, "5"), station(3, 43.66, 1.5, "3"))
        val filteredOut = mutableListOf<Station>()
        val filters = filterGroup().apply { setSelectedSortType(FilteringUtilsDelegate.SORT_DISTANCE); addAmenity(3) }

        FilteringUtilsDelegate().filterAndSort(stations, filteredOut, filters, null)

        // Station 3 at 43.66 is nearer than station 1 at 43.70. Station 2 lacks amenity 3, so it
        // is moved to the filtered-out list.
        assertEquals(listOf(3, 1), stations.map { it.id })
        assertEquals(listOf(2), filteredOut.map { it.id })
    }
}
