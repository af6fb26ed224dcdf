/*
 * Drives the older main activity against local web services. It opens on the home screen, honours
 * intents naming a screen or a search, and its find-gas button, bottom tabs and challenges card
 * push screens that back or the home tab pop. Each test builds the activity with open and asserts
 * on the top screen's name and the tags of the screen stack. locateInToronto is called before open
 * in the tests that need a known position, and one test signs in midway to reach the member's
 * profile.
 */
package gbis.gbandroid.ui.main

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import gbis.gbandroid.R
import gbis.gbandroid.ui.coupons.CouponsListActivity
import gbis.gbandroid.ui.home.HomeController
import gbis.gbandroid.ui.profile.ProfileLoggedInController
import gbis.gbandroid.ui.profile.ProfileLoggedOutController
import gbis.gbandroid.ui.station.list.StationListController
import gbis.gbandroid.ui.win.WinController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor
import unnamed.ErrorDialog

/** The older main screen: its home, the screens its intents, home button and bottom tabs open, and back to the home. */
@RunWith(RobolectricTestRunner::class)
class OldMainActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Defaults to the plain intent; idling after setup lets posted screen changes finish before
     * callers read the top screen.
     */
    private fun open(intent: android.content.Intent = MainActivity.createIntent(app)): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Grants both location permissions and sets a GPS last-known fix stamped with the current
     * time.
     */
    private fun locateInToronto() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() })
    }

    /**
     * The cast throws if the FindGas screen is missing or of another type.
     */
    private fun MainActivity.list() = getScreen("FindGas") as StationListController
    /**
     * Null while the controller has no stations yet, which keeps waitFor polling.
     */
    private fun StationListController.names() = stations?.map { it.info.name }

    @Test
    fun itOpensOnItsHome() {
        val activity = open()
        assertEquals("Home", activity.getTopScreenName())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.homeHeaderView).visibility)
    }

    @Test
    fun theWinScreenAskedForComesOverTheHomeAndBackReturnsHome() {
        val activity = open(MainActivity.createIntentForScreen(app, "Win"))
        assertEquals("Win", activity.getTopScreenName())

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Home", activity.getTopScreenName())
    }

    @Test
    fun theFindGasButtonListsTheStationsAroundTheUserAndBackReturnsHome() {
        locateInToronto()
        val activity = open()
        val home = activity.getScreen("Home") as HomeController
        home.homeHeaderView.homeAnimatedButton.onClicked()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("FindGas", activity.getTopScreenName())
        // The expected order differs from the search test's order below, so the order for a
        // located user is checked too.
        waitFor { activity.list().names() == listOf("Corner Fuel", "Harbour Petro", "Lakeshore Gas") }
        // Tab 1 is picked while the list shows; after back, tab 0 is picked again.
        assertEquals(1, activity.bottomNavigationBar.currentItem)

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Home", activity.getTopScreenName())
        assertEquals(0, activity.bottomNavigationBar.currentItem)
    }

    @Test
    fun aSearchIntentListsItsStationsAndAGuestsFavouritesAreRefused() {
        val search = open(MainActivity.createIntentForSearch(app, "Toronto, ON", "FindGas"))
        assertEquals("FindGas", search.getTopScreenName())
        waitFor { search.list().names() == listOf("Corner Fuel", "Lakeshore Gas", "Harbour Petro") }

        // For a guest, a favourites search is refused: the activity stays on Home and shows the
        // error dialog with the members-only message.
        val favourites = open(MainActivity.createIntentForSearch(app, "SEARCH_FAVORITES", "FindGas"))
        assertEquals("Home", favourites.getTopScreenName())
        assertTrue(favourites.fragmentManager.findFragmentByTag(ErrorDialog.TAG) != null)
        assertEquals(app.getString(R.string.messageError_favoritesForMembers),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun theBottomTabsAndTheChallengesCardOpenTheirScreens() {
        locateInToronto()
        val activity = open()
        // Tab 2 opens Win, tab 3 the profile, and tab 0 returns to Home.
        activity.bottomNavigationBar.setCurrentItem(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.getScreen("Win") is WinController)
        assertEquals("Win", activity.getTopScreenName())

        activity.bottomNavigationBar.setCurrentItem(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.getScreen("ProfileLoggedOut") is ProfileLoggedOutController)
        // Moving from Win to the profile tab replaces Win instead of stacking it, so only Home and
        // ProfileLoggedOut remain.
        assertEquals(listOf("Home", "ProfileLoggedOut"), activity.getScreens().map { it.tag() })

        activity.bottomNavigationBar.setCurrentItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        // Choosing the home tab pops every other screen, leaving Home alone.
        assertEquals(listOf("Home"), activity.getScreens().map { it.tag() })
        // the challenges card's "view all" is the win tab
        waitFor { activity.findViewById<TextView>(R.id.older_home_challenges_view_all)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.older_home_challenges_view_all).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Win", activity.getTopScreenName())
        // The view-all link picks tab 2 as well as showing Win.
        assertEquals(2, activity.bottomNavigationBar.currentItem)

        // a member's profile tab (ann signs in on the password screen): their statistics
        startAndSignIn("ann", "secret")
        // After sign-in the same tab gives the logged-in profile controller instead.
        activity.bottomNavigationBar.setCurrentItem(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.getScreen("ProfileLoggedIn") is ProfileLoggedInController)
        val statistics = { activity.findViewById<ViewGroup>(R.id.component_profile_statistics_list) }
        // Statistics rows arrive asynchronously, so the test waits for at least one before
        // scanning them; one row's value must read 1,200 with its thousands separator.
        waitFor { (statistics()?.childCount ?: 0) > 0 }
        assertTrue((0 until statistics().childCount).any { statistics().getChildAt(it).findViewById<TextView>(R.id.row_value).text.toString() == "1,200" })

        // A Coupons screen intent starts the coupons list activity and leaves the main screen on
        // Home.
        val coupons = open(MainActivity.createIntentForScreen(app, "Coupons"))
        assertEquals(CouponsListActivity::class.java.name, shadowOf(coupons).nextStartedActivity.component!!.className)
        assertEquals("Home", coupons.getTopScreenName())
    }
}
