/*
 * Puts station 101 with given list ads into the station list query service by starting a route
 * search and feeding it a result, then opens that station's details screen and checks its badge
 * views. The LocalWebServices rule serves the screen's network calls. ad() builds a
 * WsListStationAd from JSON in the service's field names, so only type and id differ between ads;
 * the tests show type 2 ads taking badge slots and type 1 ads taking none.
 */
package com.solbetor.mobile.station.ui.details

import android.view.View
import com.google.gson.Gson
import com.solbetor.mobile.ads.badgeads.BadgeAdModalActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CoordinatesSearch
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The details screen's ad badges: the list's ads of the station (type 2) fill the badge slots; a tap opens the ad's modal. */
@RunWith(RobolectricTestRunner::class)
class AdBadgesTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Every ad is tied to station 101 and points its URLs at localhost.
     */
    private fun ad(id: Int, type: Int) = Gson().fromJson("""{"Type":$type,"Id":$id,"StationIds":[101],"Title":"Ad $id",
        "Description":"Fresh coffee","CallToAction":"Go","ClickUrl":"http://127.0.0.1/ad/$id","ImageUrl":"http://127.0.0.1/ad/$id.png"}""", WsListStationAd::class.java)

    /** The station list holds station 101 with these ads, then its details screen opens. */
    private fun openWithAds(vararg ads: WsListStationAd): StationDetailsActivity {
        // The parsed collection holds a single station with only id, name and country.
        val collection = Gson().fromJson("""{"Stations":[{"Id":101,"Info":{"Name":"Corner Fuel","Country":"CA"}}]}""",
            WsStationCollection::class.java)
        // Ads are set on the parsed station afterwards, so ad() objects go in as built.
        collection.stations[0].listAds = ads.toList()
        val queryService = AppComponent.getInstance().stationListQueryService()
        val place = CoordinatesSearch(trigger = SearchTrigger.BUTTON, text = "ON", lat = 43.65, lng = -79.35, region = "CA")
        val route = SARSearch(SearchTrigger.BUTTON, place, place, "")
        // The search must be started with this route before results for the same route are loaded;
        // the details screen then finds station 101 in them.
        queryService.startSarSearch(route)
        queryService.onStationsLoaded(route, collection)
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), 101, 1, false, false)
        return Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun aStationsBadgeAdShowsAndItsTapOpensTheAdsModal() {
        val details = openWithAds(ad(55, 2))
        val badge = details.findViewById<View>(R.id.adBadgePrimary)
        // The badge fills in after setup, so the test polls for it.
        waitFor { badge.visibility == View.VISIBLE }
        badge.performClick()
        // The shadow returns the intent of the activity the tap started.
        val modal = shadowOf(details).nextStartedActivity
        assertEquals(BadgeAdModalActivity::class.java.name, modal.component?.className)
    }

    @Test
    fun onlyBadgeAdsFillTheSlotsInOrder() {
        // Ad 54 is type 1 and takes no slot, so 55 and 56 are the first and second badge ads.
        val details = openWithAds(ad(54, 1), ad(55, 2), ad(56, 2))
        val primary = details.findViewById<View>(R.id.adBadgePrimary)
        waitFor { primary.visibility == View.VISIBLE }
        // the second badge ad goes to the tertiary view; the secondary takes the fourth
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.adBadgeTertiary).visibility)
        // With two badge ads, the secondary and quaternary slots stay GONE.
        assertEquals(View.GONE, details.findViewById<View>(R.id.adBadgeSecondary).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.adBadgeQuaternary).visibility)
    }
}
