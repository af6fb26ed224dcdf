/*
 * Holds openMainScreen, the helper the other main-screen tests use to open MainActivity and wait
 * out init. It also holds tests of the activity's routing: the launch to Home, the tab router and
 * drawer, shortcuts, deep links, an app link from a cold start, the sign-in hand-off for a
 * signed-out profile link, and the paying member's header animation. The LocalWebServices rule
 * supplies the local services the screens call.
 */
package com.solbetor.mobile.main.ui

import android.content.Intent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Opens the main screen and waits for its init queues (on background threads) to finish, so that none of their
 * tasks posts into a later test.
 */
fun openMainScreen(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)): MainActivity {
    // setup() takes the activity through create, start, resume and visible before the wait begins.
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    // The wait is capped at 5 seconds. If the tag stays "Init", the helper returns anyway, so the
    // caller's tag assertion fails instead of the test hanging.
    val end = System.currentTimeMillis() + 5000
    // Each pass idles the main looper, to run what the background init threads have posted, and
    // then sleeps 10 ms to give those threads time to post more.
    while (activity.backstack.currentTag == "Init" && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
    return activity
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** The garage tab loads the vehicles from the local vehicle service. */
    @get:org.junit.Rule val services = servers.LocalWebServices()

    private fun open(intent: Intent) = openMainScreen(intent)

    private fun mainIntent() = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)

    @Test
    fun launchRunsInitThenShowsHome() {
        val activity = open(mainIntent())
        assertEquals("Home", activity.backstack.currentTag)
        assertTrue(activity.initPresenter.isGooglePlayServicesAvailable())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.init_content).visibility)
    }

    @Test
    fun tabsAndDrawerRouteThroughTabRouter() {
        val activity = open(mainIntent())
        // Tab names and backstack tags differ: "WinGas" is routed to the tag "PrizeDraw".
        // "FindGas" is opened with the extra argument "diesel".
        activity.tabRoutingManager.openScreen("WinGas", null)
        assertEquals("PrizeDraw", activity.backstack.currentTag)
        activity.tabRoutingManager.openScreen("FindGas", "diesel")
        assertEquals("FindGas", activity.backstack.currentTag)
        activity.openDrawer()
        // The looper is idled before isDrawerOpen is read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun shortcutOpensItsTab() {
        val activity = open(mainIntent().putExtra("shortcut_key", "solbetor://search"))
        assertEquals("Search", activity.backstack.currentTag)
    }

    /** The search shortcut's station search: the user's place and the favourites; the place picked lists the stations around. */
    @Test
    fun theSearchShortcutsSearchListsTheStationsAroundThePlacePicked() {
        val app = RuntimeEnvironment.getApplication()
        // The permission and a current last-known GPS location give the "current location" row a
        // place to search around.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLastKnownLocation("gps",
            android.location.Location("gps").apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() })
        val activity = open(mainIntent().putExtra("shortcut_key", "solbetor://search"))
        val rows = activity.findViewById<View>(R.id.search_content).findViewById<android.support.v7.widget.RecyclerView>(R.id.searchListRecyclerView)
        // The list is measured and laid out by hand at 1080x1920 so its rows exist as children
        // before they are read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        // Every row is cast to TextView, so the test fails on a row of any other type.
        val texts = (0 until rows.childCount).map { rows.getChildAt(it) as android.widget.TextView }
        assertEquals(listOf(app.getString(R.string.label_current_location), app.getString(R.string.label_myFavorites)), texts.map { it.text.toString() })
        // Tapping the first row, the current location, should route to FindGas.
        texts[0].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("FindGas", activity.backstack.currentTag)
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.station_list)
        // The station list fills from the local service after the routing, so waitFor polls until
        // it holds at least one item.
        servers.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun deepLinkOpensItsTab() {
        val activity = open(mainIntent().putExtra("deep_link_uri", "solbetor://garage"))
        assertEquals("Garage", activity.backstack.currentTag)
    }

    @Test
    fun deepLinkToNoTabLeavesHome() {
        // A link whose host names no tab leaves the screen on Home.
        val activity = open(mainIntent().putExtra("deep_link_uri", "solbetor://nowhere"))
        assertEquals("Home", activity.backstack.currentTag)
    }
    @Test
    fun appLinkFromColdOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        // This follows a cold start step by step. AppLinkActivity starts InitActivity, which
        // starts MainActivity, and each next started intent is used to build the next activity.
        val link = Robolectric.buildActivity(gbis.gbandroid.ui.AppLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, android.net.Uri.parse("solbetor://challenges"))).setup().get()
        val init = Robolectric.buildActivity(com.solbetor.mobile.init.ui.InitActivity::class.java,
            org.robolectric.Shadows.shadowOf(link).nextStartedActivity).setup().get()
        val activity = open(org.robolectric.Shadows.shadowOf(init).nextStartedActivity)
        assertEquals("Challenges", activity.backstack.currentTag)
    }

    @Test
    fun profileLinkSendsASignedOutMemberToSignIn() {
        val activity = open(mainIntent().putExtra("deep_link_uri", "solbetor://profile"))
        // generateSequence stops at the first null, so any() looks through every started activity
        // until it finds the registration screen, even if other screens started first.
        assertTrue(generateSequence { org.robolectric.Shadows.shadowOf(activity).nextStartedActivity }.any {
            it.component?.className == com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity::class.java.name })
    }

    @Test
    fun payMembersHeaderPlaysThePremiumAnimationThenTheFill() {
        // Signs in "ben" on the local services before MainActivity is opened twice.
        servers.startAndSignIn("ben", "open-sesame")
        // the first start loads the wallet status (init); the main screen opened again knows the member pays
        open(mainIntent())
        val activity = open(mainIntent())
        // the system shows the app's window (Robolectric's window session leaves it hidden, and Lottie holds a hidden play)
        val root = activity.window.decorView.parent
        // dispatchAppVisibility is looked up by reflection on the decor view's parent, made
        // accessible and called with true.
        root.javaClass.getDeclaredMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(root, true)
        val button = activity.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.home_button_lottie_view)
        // The comparison below uses identity (===), so it holds only when the view carries the
        // same composition object this call returns.
        val fill = com.airbnb.lottie.LottieCompositionFactory.fromAssetSync(activity, "home_button_fill.json").value
        // Each poll moves the main looper on by 100 ms so the premium animation can play through
        // and hand over to the fill.
        servers.waitFor { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); button.composition === fill }
    }
}
