/*
 * Tests HomeController inside MainActivity with the LocalWebServices rule. The cases are: guest
 * cards, cards added lazily at the end of the scroll, the header's best price of a signed-in
 * member's favourites, and the release of card presenters after leaving home. open() builds
 * MainActivity and idles the looper so the Home screen is shown. home() fetches its controller.
 * Asynchronous loads are awaited with waitFor.
 */
package gbis.gbandroid.ui.home

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.requests.v2.RequestFavStation
import com.solbetor.mobile.home.ui.ads.AdContainer
import gbis.gbandroid.R
import gbis.gbandroid.queries.v2.favourites.FavAddStationQuery
import gbis.gbandroid.ui.home.sections.featuredapps.FeaturedAppsHomeSection
import gbis.gbandroid.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** The older home: its cards, the end of them, the header's best price of a member's favourites, its cards let go. */
@RunWith(RobolectricTestRunner::class)
class HomeControllerTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    private fun open(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun MainActivity.home() = getScreen("Home") as HomeController
    /**
     * Lists the child ids of the card container in order, so tests can check what was added at the
     * end.
     */
    private fun HomeController.cardIds() = (0 until homeCardsContainer.childCount).map { homeCardsContainer.getChildAt(it).id }

    @Test
    fun aGuestWithoutTheLocationSeesTheCards() {
        // The trends are preset as stored JSON with one area, so the trends card has exactly one
        // page to show.
        ServiceLocator.get().dataManagerDelegate.priceTrends = """[{"AreaName":"Toronto","Country":"CA","Today":1.459,"TodayLow":1.399,"Trend":1}]"""
        val activity = open()

        waitFor { activity.findViewById<View>(R.id.home_screen_trends_card) != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_screen_challenges_card).visibility)
        // Without location permission, the challenges card shows its no-location state.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.challenge_no_location).visibility)
        val trends = activity.findViewById<ViewPager>(R.id.home_trends_section_pager)
        assertEquals(1, trends.adapter!!.count)
        assertEquals("Toronto", trends.getChildAt(0).findViewById<TextView>(R.id.component_trends_geoview_name).text.toString())
    }

    @Test
    fun theEndOfTheCardsBringsTheProgrammaticAdAndFeaturedAppsOnce() {
        val home = open().home()
        // Neither lazy card exists before the user scrolls.
        assertNull(home.homeCardsContainer.findViewById<View>(R.id.home_screen_ad_programmatic_card))
        assertNull(home.homeCardsContainer.findViewById<View>(R.id.home_screen_featured_apps_card))

        val scroll = home.nestedScrollView
        // The child's bottom minus the viewport height is the largest scroll offset. For example,
        // 3000 minus 1000 gives 2000, which reaches the end.
        scroll.scrollTo(0, scroll.getChildAt(0).bottom - scroll.height)
        shadowOf(Looper.getMainLooper()).idle()
        val ids = home.cardIds()
        // Reaching the end appends the ad card and then the featured-apps card as the last two
        // children.
        assertEquals(listOf(R.id.home_screen_ad_programmatic_card, R.id.home_screen_featured_apps_card), ids.takeLast(2))
        // no ad unit is configured here, so the ad asked for does not come and its card goes; no featured apps are configured either
        val ad = home.homeCardsContainer.findViewById<AdContainer>(R.id.home_screen_ad_programmatic_card)
        waitFor { ad.hasAdFailed() }
        assertEquals(View.GONE, ad.visibility)
        assertEquals(View.GONE, home.homeCardsContainer.findViewById<FeaturedAppsHomeSection>(R.id.home_screen_featured_apps_card).visibility)

        scroll.scrollTo(0, 0)
        // Reaching the end a second time adds nothing, so the child count stays the same.
        scroll.scrollTo(0, scroll.getChildAt(0).bottom - scroll.height)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ids.size, home.homeCardsContainer.childCount)
    }

    @Test
    fun aMembersFavouritesBestPriceShowsInTheHeader() {
        // Grants location permission and sets a last known GPS fix, so the home can look up prices
        // near that point.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        startAndSignIn("ann", "secret")
        for (station in listOf(101, 102)) {
            // Adds stations 101 and 102 to favourites list 7 for the signed-in member before the
            // home opens.
            FavAddStationQuery(app, here).apply { setRequest(RequestFavStation().apply { setListId(7); setStationId(station) }) }.execute()
        }
        val home = open().home()
        val price = home.homeHeaderView.homeAnimatedButton.bestPriceTextView
        waitFor { price.text.isNotEmpty() }
        // "\$" is a literal dollar sign in a Kotlin string. The expected value is the best regular
        // price among the two favourites.
        assertEquals("Best price in your area: \$158.9", price.text.toString())
        // the cards come once the car ends its lap, which Robolectric's endless animators (one repeat) leave to chance
    }

    @Test
    fun leavingTheHomeLetsGoOfItsChallengesCard() {
        val activity = open()
        val go = activity.findViewById<View>(R.id.challenge_go)
        go.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The request the card's go button made while the home was showing.
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked != null)

        // Switching the bottom bar to item 2 leaves the home screen.
        activity.bottomNavigationBar.setCurrentItem(2)
        shadowOf(Looper.getMainLooper()).idle()
        // the home's view is gone with its cards: the card's presenter is let go, so a tap on it asks nothing
        go.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An identity check: the same object means no new permission request was recorded after
        // the second tap.
        assertTrue(asked === shadowOf(activity).lastRequestedPermission)
    }
}
