/*
 * Tests the full filter screen against stations pushed straight into the shared station-list query
 * service. Setup stores fuel groups and feature types in the "data_manager" preferences. It builds
 * three stations from JSON: brands 10, 20 and 10, rated 4.5, 2.5 and 3.5 stars, with only the
 * first carrying feature 3. It starts a route search and hands it the collection. The screen
 * builds its brand and amenity buttons from those stations. Its show button counts the stations
 * the current choices keep, and the choices land in the query service's filter group.
 */
package com.solbetor.mobile.station.ui.filtersv2

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import com.google.gson.Gson
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CoordinatesSearch
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.station.R
import com.solbetor.mobile.savings.R as SavingsR
import com.solbetor.mobile.savings.clo.modals.MembershipUpSellModalActivity
import com.solbetor.mobile.savings.enrollment.EnrollmentActivity
import com.solbetor.mobile.station.ui.filtersv2.components.FilterButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The station list's filter screen over the list's loaded stations. */
@RunWith(RobolectricTestRunner::class)
class FiltersActivityTest {
    /**
     * Fetched from the app component on each read, so the test and the screen share one service.
     */
    private val queryService get() = AppComponent.getInstance().stationListQueryService()

    @Before
    fun setUp() {
        // commit() writes synchronously, so the values are stored before any screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("fuel_groups", """[{"Id":1,"SortOrder":1,"LocalNames":[{"CountryCode":"CA","Value":"Regular"}]}]""")
            .putString("features", """[{"Id":3,"Name":"Car wash","IsAmenity":true,"SortOrder":1,"LocalNames":[]},
                {"Id":6,"Name":"Open 24/7","IsAmenity":true,"SortOrder":2,"LocalNames":[]}]""").commit()
        // Local builder: station(1, 10, 4.5f, "3") gives station 1 of brand 10 with 4.5 stars and
        // feature ids [3], and an empty features string gives an empty list.
        fun station(id: Int, brand: Int, stars: Float, features: String) = """{"Id":$id,"Info":{"Name":"Brand $brand station",
            "Country":"CA","GasBrandId":$brand,"GasBrandVersion":1},"Rating":{"StarValue":$stars},"FeatureIds":[$features]}"""
        val collection = Gson().fromJson("""{"Stations":[${station(1, 10, 4.5f, "3")},${station(2, 20, 2.5f, "")},
            ${station(3, 10, 3.5f, "")}]}""", WsStationCollection::class.java)
        val place = CoordinatesSearch(trigger = SearchTrigger.BUTTON, text = "ON", lat = 43.65, lng = -79.35, region = "CA")
        // Both ends of the route are the same place, and the same search object is passed to
        // onStationsLoaded as was started.
        val route = SARSearch(SearchTrigger.BUTTON, place, place, "")
        queryService.startSarSearch(route)
        queryService.onStationsLoaded(route, collection)
    }

    private fun count(activity: FiltersActivity) = activity.findViewById<Button>(R.id.showStationsButton).text.toString()

    @Test
    fun choosingABrandAndARatingNarrowsTheStationCount() {
        val activity = Robolectric.buildActivity(FiltersActivity::class.java).setup().get()
        val brands = activity.findViewById<ViewGroup>(R.id.brandsContainer)
        // Brand 10 is listed once even though two stations carry it.
        assertEquals(listOf("Brand 10 station", "Brand 20 station"), (0 until brands.childCount).map { (brands.getChildAt(it) as FilterButton).text.toString() })
        val amenities = activity.findViewById<ViewGroup>(R.id.amenitiesFilterContainer)
        assertEquals(1, amenities.childCount) // 24/7 is never an amenity filter

        brands.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Brand 10 keeps stations 1 and 3, hence "Show 2 stations".
        assertEquals("Show 2 stations", count(activity))

        activity.findViewById<android.view.View>(R.id.fourStarRatingFilterButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The four-star filter also drops station 3 at 3.5 stars and leaves station 1 at 4.5.
        assertEquals("Show 1 stations", count(activity))
        assertEquals(setOf(10), queryService.filterGroup.getSelectedBrands())
        assertEquals(4, queryService.filterGroup.getSelectedRatingType())

        activity.findViewById<Button>(R.id.showStationsButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resettingRestoresTheChoicesTheScreenOpenedWith() {
        // A rating set before the screen opens is what reset later returns to.
        queryService.filterGroup.setSelectedRatingType(3)
        val activity = Robolectric.buildActivity(FiltersActivity::class.java).setup().get()
        activity.findViewById<ViewGroup>(R.id.brandsContainer).getChildAt(1).performClick()
        activity.findViewById<android.view.View>(R.id.fourStarRatingFilterButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf(20), queryService.filterGroup.getSelectedBrands())

        // Reset is called on the presenter directly. It clears brand 20 and restores rating 3,
        // which keeps stations 1 and 3 (4.5 and 3.5 stars) and gives "Show 2 stations".
        activity.presenter.onResetFilters()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptySet<Int>(), queryService.filterGroup.getSelectedBrands())
        assertEquals(3, queryService.filterGroup.getSelectedRatingType())
        assertEquals("Show 2 stations", count(activity))
    }

    @Test
    fun payPricesWithoutAPayCardOfferMembershipInstead() {
        val activity = Robolectric.buildActivity(FiltersActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.pwGBButton).performClick()

        // With no pay card set up, the tap leaves the pay filter off and opens the membership
        // up-sell instead.
        assertEquals(false, queryService.filterGroup.isPwGBFilterEnabled)
        // The membership up-sell, whose set-up button opens pay enrolment
        val upSell = shadowOf(activity).nextStartedActivity
        assertEquals(MembershipUpSellModalActivity::class.java.name, upSell.component?.className)
        // The modal is built by hand from the started intent, since Robolectric does not launch
        // it.
        val modal = Robolectric.buildActivity(MembershipUpSellModalActivity::class.java, upSell).setup().get()
        assertEquals("Pay for your gas from your car in under 2 minutes",
            modal.findViewById<android.widget.TextView>(SavingsR.id.titleTextView).text.toString())
        // The negative button both opens pay enrolment and finishes the modal.
        modal.findViewById<Button>(SavingsR.id.membership_upsell_negative).performClick()
        assertEquals(EnrollmentActivity::class.java.name, shadowOf(modal).nextStartedActivity.component?.className)
        assertTrue(modal.isFinishing)
    }
}
