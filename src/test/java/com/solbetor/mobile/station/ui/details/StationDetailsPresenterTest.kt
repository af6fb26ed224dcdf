/*
 * Tests StationDetailsPresenter built directly, with a recording StationRatingView, the app
 * component's delegates and stubs for the remaining collaborators. A
 * DynamicDiscountHowItWorksActivity supplies the view models and fills several constructor slots.
 * The presenter's loads from the LocalWebServices rule land in the RatingsViewModel,
 * ReviewsViewModel and VenueViewModel, which the tests read. View calls are recorded as tags in
 * `calls`, and finishWithResult's arguments are stored in `result`. Constructing the presenter can
 * start loading or end the screen on its own, so tests that must not load call recreated() first.
 */
package com.solbetor.mobile.station.ui.details

import android.app.Activity
import android.os.Looper
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.StationListQueryService
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.feature.GetUpsideFeature
import com.solbetor.mobile.common.feature.PremiumUpSellModalFeature
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.details.station.StationDetailsPresenter
import com.solbetor.mobile.station.ui.details.station.StationRatingView
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.viewmodels.RatingsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.ReviewsViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider
import gbis.gbandroid.GBApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import unnamed.DrivesDelegate
import unnamed.HomeRepositoryDelegate
import unnamed.ReviewsQueryProvider
import servers.waitFor

/** The details presenter: the station and its reviews from the web services, what it tells the screen, its results. */
@RunWith(RobolectricTestRunner::class)
class StationDetailsPresenterTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Each test gets a fresh activity, so view-model state never carries over between tests.
     */
    private val activity = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
    private val component = (activity.application as GBApplication).component
    private val calls = mutableListOf<String>()
    /**
     * Stays null until the presenter calls finishWithResult; it then holds the result code, the
     * station id and the favourites flag, in that order.
     */
    private var result: List<Any>? = null

    /**
     * Only the calls the tests check are recorded; bind records the station's name, for example
     * "bind:Corner Fuel".
     */
    private val view = object : StationRatingView {
        override fun bindStation(station: WsStation, fuelProducts: List<WsFuelProduct>?, contestId: Int?) { calls += "bind:${station.info?.name}" }
        override fun onStationDataUpdated() { calls += "updated" }
        override fun setVenueHeader(header: String?) { calls += "header:$header" }
        override fun expandMap(shouldAnimate: Boolean) {}
        override fun contractMap(shouldAnimate: Boolean) {}
        override fun showAppLocationContent(content: String?) {}
        override fun showFuelOfferEducation() {}
        override fun showPayUpsell(station: WsStation?) { calls += "upsell" }
        override fun hidePayUpsell() {}
        override fun dismissUpSell() {}
        override fun showPayInfo() {}
        override fun showDynamicDiscount() {}
        override fun hideDynamicDiscount() {}
        override fun showDynamicDiscountCoachmark() {}
        override fun openLink(url: String) {}
        override fun restoreScrollPosition(scrollY: Int) {}
        override fun showPhoto(pathToImage: String) {}
        override fun showAwardedPoints(points: Int) { calls += "points:$points" }
        override fun onInstantWinUpdated() {}
        override fun getDefaultTitle() = "Station details"
        override fun finishWithResult(resultCode: Int, stationId: Int, hasFavoritesChanged: Boolean) { result = listOf(resultCode, stationId, hasFavoritesChanged) }
        override fun finish() { calls += "finish" }
    }

    /** A re-created screen: its view models already hold the venue, so nothing is loaded again. */
    private fun recreated() = (activity.getViewModel(VenueViewModel::class.java) as VenueViewModel).setLoading(false)

    /**
     * The last three arguments are the station id, the report type 1 and false. The utility and
     * drives delegates override nothing, and the home repository returns an empty live data, so no
     * app-location content ever arrives.
     */
    private fun presenter(stationId: Int) = StationDetailsPresenter(
        view, component.analyticsDelegate, component.dataManagerDelegate,
        StationListQueryService(activity, component.dataManagerDelegate, EventBusDelegate()), activity, activity, LiveDataManager(),
        mappings, activity, ReviewsQueryProvider(), EventBusDelegate(), WebApiQueryProvider(), component.crashReporter,
        activity, WalletUtilsDelegate(component.walletDataHolder), GetUpsideFeature.loadFeature(), object : StationUtilsDelegate {},
        component.mobileOrchestrationQueryProvider, { PremiumUpSellModalFeature.load() },
        object : HomeRepositoryDelegate {
            override fun getAppLocationContent(appLocation: String) = androidx.lifecycle.MutableLiveData<HomeRepositoryDelegate.AppLocationRecord>()
        },
        object : DrivesDelegate {}, stationId, 1, false
    )

    /** No id mappings are loaded: fuel products keep their own order. */
    private val mappings = object : com.solbetor.mobile.common.di.MappingsManager {
        override fun getFuelProductsMap() = com.solbetor.mobile.common.utils.IdLookupCache<WsFuelProduct>()
        override fun getFuelGroupsMap() = com.solbetor.mobile.common.utils.IdLookupCache<com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup>()
        override fun getFeatures() = com.solbetor.mobile.common.utils.IdLookupCache<com.solbetor.mobile.common.entities.responses.v2.WsFeature>()
    }

    @Test
    fun opensTheStationFromTheServerWithItsRatingsAndReviews() {
        val presenter = presenter(101)
        // Waits for both the bind and the reviews, since they arrive from separate requests.
        waitFor { "bind:Corner Fuel" in calls && (activity.getViewModel(ReviewsViewModel::class.java) as ReviewsViewModel).reviews.value != null }
        assertTrue(calls.toString(), "bind:Corner Fuel" in calls && "updated" in calls)
        val ratings = (activity.getViewModel(RatingsViewModel::class.java) as RatingsViewModel).ratings.value!!
        // The star value from the served ratings is 3.5; the reviews keep the server's order.
        assertEquals(3.5f, ratings.starValue, 0f)
        val reviews = (activity.getViewModel(ReviewsViewModel::class.java) as ReviewsViewModel).reviews.value!!
        assertEquals(listOf("Clean and quick", "Long lines"), reviews.map { it.text() })
        // The indexing title joins the name and address with " at ", and the deep link ends in the
        // station id.
        assertEquals("Corner Fuel at 1 Main St", presenter.getAppIndexingTitle())
        assertEquals("solbetor://station/101", presenter.getAppIndexingDeepLink())
    }

    @Test
    fun anIdBelowOneEndsTheScreenBeforeLoading() {
        // An id of 0 makes the presenter call finish and nothing else, and VenueViewModel stays
        // loading because no request was made.
        presenter(0)
        assertEquals(listOf("finish"), calls)
        assertEquals(true, (activity.getViewModel(VenueViewModel::class.java) as VenueViewModel).isLoading())
    }

    @Test
    fun finishingReturnsTheStationAndWhetherItIsAFavourite() {
        // With loading already cleared, finishing returns RESULT_OK for station 7 and false, since
        // nothing marked it a favourite.
        recreated()
        val presenter = presenter(7)
        presenter.finish()
        assertEquals(listOf(Activity.RESULT_OK, 7, false), result)
    }

    @Test
    fun aPriceReportResultShowsThePointsAwarded() {
        recreated()
        val presenter = presenter(7)
        // Only the RESULT_OK result for request 1200 shows its 30 points; the cancelled result's
        // 50 is ignored.
        presenter.onActivityResult(1200, Activity.RESULT_OK, android.content.Intent().putExtra("awardedPoints", 30))
        presenter.onActivityResult(1200, Activity.RESULT_CANCELED, android.content.Intent().putExtra("awardedPoints", 50))
        assertEquals(listOf("points:30"), calls.filter { it.startsWith("points") })
    }
}
