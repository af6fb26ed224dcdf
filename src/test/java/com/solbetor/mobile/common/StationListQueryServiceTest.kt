/*
 * Tests StationListQueryService against a GbWebServer started fresh for each test. setUp() points
 * the app at that server through a system property and a stored api_host, then builds the service
 * with the data manager and a new EventBusDelegate. Two tests subscribe to getSearchResults()
 * before starting a search, so every status is recorded in order. The third works only on the
 * service's FilterGroup and what the data manager saves.
 */
package com.solbetor.mobile.common

import android.content.Context
import android.os.Looper
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.SearchQueryResultStatus
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.di.EventBusDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** The station list's searches against the local stand-in of the stations web service. */
@RunWith(RobolectricTestRunner::class)
class StationListQueryServiceTest {
    private lateinit var server: GbWebServer
    private lateinit var service: StationListQueryService

    @Before
    fun setUp() {
        server = GbWebServer.start()
        // Set before the service is built and cleared in tearDown(), so plain HTTP to the local
        // server does not leak into other tests in the same JVM.
        System.setProperty("webservices.scheme", "http")
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the host is stored before the service is created on
        // the next line.
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("api_host", server.host()).commit()
        service = StationListQueryService(app, AppComponent.getInstance().dataManagerDelegate, EventBusDelegate())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("webservices.scheme")
    }

    @Test
    fun searchAtALocationLoadsTheNearestStationsFirst() {
        val statuses = mutableListOf<SearchQueryResultStatus>()
        // Subscribing before the search is what lets the INFLIGHT status be captured.
        service.getSearchResults().subscribe { statuses += it.resultStatus }

        service.searchAtLocation("CA", "ON", 43.6500, -79.3500, SearchTrigger.BUTTON)
        // The search runs asynchronously, so it is still in progress as soon as the call returns.
        assertTrue(service.isSearchInProgress)
        val end = System.currentTimeMillis() + 10_000
        while (service.isSearchInProgress && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Exactly two statuses, INFLIGHT then SUCCESS, with nothing between them.
        assertEquals(listOf(SearchQueryResultStatus.INFLIGHT, SearchQueryResultStatus.SUCCESS), statuses)
        assertEquals("Corner Fuel", service.getStationAt(0)!!.info.name)
        // The search text recorded is the state argument, "ON".
        assertEquals("ON", service.search!!.searchText)
    }

    @Test
    fun nearbyWithoutAKnownPositionAsksForMoreInformation() {
        val statuses = mutableListOf<SearchQueryResultStatus>()
        service.getSearchResults().subscribe { statuses += it.resultStatus }

        // Without a known position no request is made, and the only status,
        // INSUFFICIENT_INFORMATION, arrives during this call.
        service.searchNearby(SearchTrigger.AUTOMATED)

        assertEquals(listOf(SearchQueryResultStatus.INSUFFICIENT_INFORMATION), statuses)
        assertFalse(service.isSearchInProgress)
    }

    @Test
    fun temporaryChoicesLeaveTheSavedFiltersAlone() {
        val filters = service.filterGroup
        filters.setSelectedSortType(FilterGroup.DISTANCE_SORT_TYPE)
        filters.addBrand(7)

        // While temporary brand ids are set, they replace the saved brand 7 in
        // getSelectedBrands().
        filters.setTemporaryBrandIds(setOf(3))
        filters.setSelectedSortType(FilterGroup.PRICE_SORT_TYPE)
        assertEquals(setOf(3), filters.getSelectedBrands())

        // Resetting drops the temporary choice, and the saved brand 7 comes back.
        filters.resetTemporaryFilters()
        assertEquals(setOf(7), filters.getSelectedBrands())
        // A new FilterGroup reads DISTANCE from the data manager, so the PRICE sort chosen while
        // temporary filters were active was never saved.
        assertEquals(FilterGroup.DISTANCE_SORT_TYPE, FilterGroup(AppComponent.getInstance().dataManagerDelegate).getSelectedSortType())
    }
}
