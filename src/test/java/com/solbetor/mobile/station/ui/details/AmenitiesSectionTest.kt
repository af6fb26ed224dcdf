/*
 * Tests the amenities presenter of the details screen with a delegate that records each hide or
 * show call in shown, a MappingsManager whose feature cache holds four feature types, and a
 * listener that records the ids opened. The presenter reads feature ids and the station from view
 * models of the host activity, so it reacts as each LiveData value is set, and the station's
 * country goes into each show call. The last test checks the grid on its own, reading names from
 * the features JSON stored in preferences.
 */
package com.solbetor.mobile.station.ui.details

import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.IdLookupCache
import com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesDelegate
import com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesGrid
import com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesSectionPresenter
import com.solbetor.mobile.station.ui.details.station.amenities.AmenitiesSectionView
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.viewmodels.AmenitiesViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import gbis.gbandroid.GBApplication
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AmenityFilter

/** The details screen's amenities: which of the station's features are shown, and the grid of their names. */
@RunWith(RobolectricTestRunner::class)
class AmenitiesSectionTest {
    /**
     * Any built activity serves as host; the tests use it for its component, its view models and
     * its preferences.
     */
    private val activity = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
    private val component = (activity.application as GBApplication).component
    /**
     * Holds "hide" or "<ids> <country>" in call order, so tests read the newest entry with last().
     */
    private val shown = mutableListOf<String>()
    /**
     * Null until the listener is called.
     */
    private var opened: List<Int>? = null

    /**
     * Ids 1, 2 and 4 are amenities; 3 is a feature that is not.
     */
    private val featureTypes = IdLookupCache<WsFeature>().apply {
        listOf("""{"Id":1,"Name":"Car wash","IsAmenity":true}""", """{"Id":2,"Name":"Restrooms","IsAmenity":true}""",
            """{"Id":3,"Name":"Diesel","IsAmenity":false}""", """{"Id":4,"Name":"ATM","IsAmenity":true}""")
            .map { Gson().fromJson(it, WsFeature::class.java) }.forEach { put(it.id, it) }
    }
    private val mappings = object : MappingsManager {
        override fun getFuelProductsMap() = IdLookupCache<WsFuelProduct>()
        override fun getFuelGroupsMap() = IdLookupCache<com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup>()
        // Only the feature cache matters here; the fuel maps are empty.
        override fun getFeatures(): IdLookupCache<WsFeature> = featureTypes
    }
    private val section = object : AmenitiesDelegate {
        override fun hideAmenities() { shown += "hide" }
        override fun showAmenities(amenitiesIdList: List<Int>, country: String) { shown += "$amenitiesIdList $country" }
    }

    /**
     * Each test builds its presenter before setting the view-model values it checks.
     */
    private fun presenter() = AmenitiesSectionPresenter(section, activity, activity, component.analyticsDelegate, FilteringUtilsDelegate(),
        component.crashReporter, mappings, object : AmenitiesSectionView.AmenitiesListener {
            override fun showAmenities(amenityIds: List<Int>, country: String) { opened = amenityIds }
        }, activity)

    /**
     * Minimal station: id 101 with country CA.
     */
    private fun showStation() {
        (activity.getViewModel(VenueViewModel::class.java) as VenueViewModel).station.value =
            Gson().fromJson("""{"Id":101,"Info":{"Country":"CA"}}""", WsStation::class.java)
    }

    @Test
    fun showsTheStationsKnownAmenitiesOnceTheVenueIsKnown() {
        val presenter = presenter()
        (activity.getViewModel(AmenitiesViewModel::class.java) as AmenitiesViewModel).featureIds.value = listOf(1, 3, 9, 2)
        // Feature ids alone, before any station is known, give a hide.
        assertEquals("hide", shown.last())
        showStation()
        // 3 is no amenity and 9 is no known feature
        assertEquals("[1, 2] CA", shown.last())
        // The listener gets the ids as set, [1, 3, 9, 2], not the filtered list that was shown.
        presenter.openAmenities()
        assertEquals(listOf(1, 3, 9, 2), opened)
    }

    @Test
    fun amenitiesTheListIsFilteredByAreLeftOut() {
        // Amenity 1 is stored as a list filter before the presenter is built.
        AmenityFilter(component.dataManagerDelegate).addAmenity(1)
        presenter()
        showStation()
        (activity.getViewModel(AmenitiesViewModel::class.java) as AmenitiesViewModel).featureIds.value = listOf(1, 4)
        // From [1, 4], the filtered 1 drops out and [4] is shown.
        assertEquals("[4] CA", shown.last())
        (activity.getViewModel(AmenitiesViewModel::class.java) as AmenitiesViewModel).featureIds.value = listOf(1, 3)
        // From [1, 3], 1 is filtered and 3 is no amenity; with nothing left the section hides.
        assertEquals("hide", shown.last())
    }

    @Test
    fun theGridNamesEachFeature() {
        // the feature types as the app stores them from its config
        activity.getSharedPreferences("data_manager", android.content.Context.MODE_PRIVATE).edit()
            .putString("features", """[{"Id":2,"Name":"Restrooms","IsAmenity":true},{"Id":4,"Name":"ATM","IsAmenity":true}]""").commit()
        // The grid is built directly, without a presenter, and reads the stored features.
        val grid = AmenitiesGrid(activity)
        grid.showFeatures(listOf(2, 4), "CA")
        // One child per id, named in the order the ids were given.
        assertEquals(listOf("Restrooms", "ATM"),
            (0 until grid.childCount).map { grid.getChildAt(it).findViewById<AppCompatTextView>(R.id.featureName).text.toString() })
    }
}
