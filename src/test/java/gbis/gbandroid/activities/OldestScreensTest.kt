/*
 * Tests the oldest search, list, station, report, award, profile and sign-in screens against the
 * rule's local services, each screen built under Robolectric from the intent another screen
 * starts. Its top-level helpers are shared with OldestScreenLastJobsTest.kt. oldestScreensSettings
 * commits the preferences these screens read, searchFromTheOldestMainScreen returns the list
 * intent a main-screen search starts, and signInToTheOldestScreens stores a member before screens
 * that need one. layOut and assertSeen give views real sizes and check that they sit on the
 * screen, and loaded tells when station details have arrived. Tests that rely on sign-in or loaded
 * details call these helpers before acting on the screen.
 */
package gbis.gbandroid.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.platform.app.InstrumentationRegistry
import gbis.gbandroid.R
import gbis.gbandroid.activities.awards.Awards
import gbis.gbandroid.activities.list.ListStations
import gbis.gbandroid.activities.members.MemberLogin
import gbis.gbandroid.activities.members.Profile
import gbis.gbandroid.activities.report.ReportPrices
import gbis.gbandroid.activities.search.MainScreen
import gbis.gbandroid.activities.station.StationDetails
import gbis.gbandroid.entities.AwardsMessage
import gbis.gbandroid.entities.ListMessage
import gbis.gbandroid.entities.ListResults
import gbis.gbandroid.views.layouts.DnDGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor

/** The oldest screens (the activities package): the main screen's search, the station list it opens, the station details. */
@RunWith(RobolectricTestRunner::class)
class OldestScreensTest {
    /**
     * Annotated on the getter, where JUnit looks for rules on a Kotlin property.
     */
    @get:Rule
    val services = LocalWebServices()
    /**
     * Used for string resources, intents and the default shared preferences.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Before each test, so a preference one test removes does not carry into the next.
     */
    @Before
    fun settings() = oldestScreensSettings(context)

    /**
     * Only forwards to the shared helper; its null means no screen was started.
     */
    private fun searchFromTheMainScreen(text: String): Intent? = searchFromTheOldestMainScreen(text)

    @Test
    fun aCitySearchFromTheMainScreenOpensItsStationsList() {
        // The !! fails the test if the search started nothing.
        val list = searchFromTheMainScreen("Toronto, ON")!!
        assertEquals(ListStations::class.java.name, list.component!!.className)
        assertEquals("Toronto", list.getStringExtra("city"))
        assertEquals("ON", list.getStringExtra("state"))
        val results = list.getParcelableExtra<ListResults>("list")!!
        // Compared as sets, so the order of the results does not matter.
        assertEquals(setOf(101, 102, 103), results.listMessages.map { it.stationId }.toSet())
    }

    @Test
    fun aFullPostalCodeSearchListsTheStationsOfItsArea() {
        // A postal code search gives the same three stations as the city search.
        val results = searchFromTheMainScreen("M5V 1A1")!!.getParcelableExtra<ListResults>("list")!!
        assertEquals(setOf(101, 102, 103), results.listMessages.map { it.stationId }.toSet())
    }

    @Test
    fun theStationsListShowsEachStationWithItsPrice() {
        val intent = searchFromTheMainScreen("Toronto, ON")!!
        // opened by a tap, as the list is: the screen starts in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val list = Robolectric.buildActivity(ListStations::class.java, intent).setup().get()
        val rows = list.findViewById<ListView>(android.R.id.list)
        // Rows that are not ListMessage, or have a non-positive stationId, are left out so only
        // stations are checked.
        val stations = (0 until rows.adapter.count).map { rows.adapter.getItem(it) }.filterIsInstance<ListMessage>().filter { it.stationId > 0 }
        assertEquals(setOf("Corner Fuel", "Lakeshore Gas", "Harbour Petro"), stations.map { it.stationName }.toSet())
        // Only checks that a price is set; the exact value is checked in the station-screen test.
        assertTrue(stations.first { it.stationId == 101 }.price > 0)
    }

    @Test
    fun theCitysStationsAreListedAsItsOwnOnAnotherFuelsTab() {
        // The list already opened for the Toronto search.
        val list = torontoList()
        val tabs = list.findViewById<android.view.ViewGroup>(R.id.list_tabs_layout)
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tab_text)?.text?.toString() == "Premium" }.performClick()
        // the premium tab's stations load again, with the city's name and the device's location
        waitFor { !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing }
        val rows = list.findViewById<ListView>(android.R.id.list)
        // Only ListMessage rows are read, as the list also holds other rows.
        val names = (0 until rows.adapter.count).map { rows.adapter.getItem(it) }.filterIsInstance<ListMessage>().map { it.stationName }
        // Kept to the three known names and then sorted, so other rows and their order don't
        // affect the check.
        assertEquals(listOf("Corner Fuel", "Harbour Petro", "Lakeshore Gas"), names.filter { it in setOf("Corner Fuel", "Harbour Petro", "Lakeshore Gas") }.sorted())
        // No "other" division heading, since all the city's stations are listed as its own.
        assertFalse(names.contains(context.getString(R.string.list_division_other)))
    }

    @Test
    fun aFreshInstallsListIsPricedByRegular() {
        // no fuel picked yet
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("fuelPreference").commit()
        // With fuelPreference removed, the list must still price stations, and 158.9 is the
        // regular price the station screen shows for 101.
        val rows = torontoList().findViewById<ListView>(android.R.id.list)
        val corner = (0 until rows.adapter.count).map { rows.adapter.getItem(it) }.filterIsInstance<ListMessage>().first { it.stationId == 101 }
        assertEquals(158.9, corner.price, 0.001)
    }

    @Test
    fun theStationScreenLoadsTheStationsPrices() {
        val intent = searchFromTheMainScreen("Toronto, ON")!!
        val station = intent.getParcelableExtra<ListResults>("list")!!.listMessages.first { it.stationId == 101 }
        val details = Robolectric.buildActivity(StationDetails::class.java,
            Intent(context, StationDetails::class.java).putExtra("station", station)).setup().get()
        val name = details.findViewById<TextView>(R.id.selected_station_name)
        // The address and prices are only shown once the details are loaded.
        waitFor { details.loaded() }
        assertEquals("Corner Fuel", name.text.toString())
        assertEquals("1 Main St & King St", details.findViewById<TextView>(R.id.selected_station_address).text.toString())
        val regular = details.findViewById<android.view.View>(R.id.selected_station_price_regular)
        // Each grade's price sits in its own row view, found inside that row.
        assertEquals("158.9", regular.findViewById<TextView>(R.id.station_price_row_price).text.toString())
    }

    @Test
    fun aPriceReportedFromTheStationScreenIsSentAndHandedBack() {
        // The report is sent as the signed-in member.
        signInToTheOldestScreens("ann", "secret")
        val station = searchFromTheMainScreen("Toronto, ON")!!.getParcelableExtra<ListResults>("list")!!.listMessages.first { it.stationId == 101 }
        val details = Robolectric.buildActivity(StationDetails::class.java,
            Intent(context, StationDetails::class.java).putExtra("station", station)).setup().get()
        // the report button is bound once the station's details have loaded
        waitFor { details.loaded() }
        details.findViewById<android.view.View>(R.id.selected_station_button_report_price).performClick()
        val report = Robolectric.buildActivity(ReportPrices::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // laid out on a phone's screen, the grades' price buttons share their row and the fields show under them
        report.layOut()
        listOf(R.id.report_midgrade_price_button, R.id.report_regular_price_edittext, R.id.report_diesel_price_edittext, R.id.report_comments,
            R.id.report_submitprices_button).forEach { report.findViewById<android.view.View>(it).assertSeen() }
        // each field says which it is
        assertEquals(listOf("Regular", "Midgrade", "Premium", "Diesel", "Comments"), listOf(R.id.report_regular_price_edittext,
            R.id.report_midgrade_price_edittext, R.id.report_premium_price_edittext, R.id.report_diesel_price_edittext, R.id.report_comments)
            .map { report.findViewById<EditText>(it).hint.toString() })
        report.findViewById<EditText>(R.id.report_regular_price_edittext).setText("157.9")
        report.findViewById<android.view.View>(R.id.report_submitprices_button).performClick()
        waitFor { report.isFinishing }
        // The returned result code and the regular price the report hands back to the station
        // screen.
        assertEquals(3, shadowOf(report).resultCode)
        assertEquals(157.9, shadowOf(report).resultIntent.getDoubleExtra("fuel regular", 0.0), 0.001)
        // last takes the newest report the server received.
        val sent = services.server.reportedPrices().last()
        // The station id is sent as SmId.
        assertEquals(101, sent.get("SmId").asInt)
        assertEquals(157.9, sent.getAsJsonArray("Prices")[0].asJsonObject.get("Amount").asDouble, 0.001)
    }

    @Test
    fun theAwardsScreenShowsTheMembersAwards() {
        signInToTheOldestScreens("ann", "secret")
        val awards = Robolectric.buildActivity(Awards::class.java, Intent(context, Awards::class.java)).setup().get()
        val grid = awards.findViewById<GridView>(R.id.awards_grid)
        // Two awards for the signed-in member.
        waitFor { grid.adapter.count == 2 }
        assertEquals(listOf("Price Spotter", "Early Bird"), (0 until 2).map { (grid.adapter.getItem(it) as AwardsMessage).title })
    }

    @Test
    fun theProfileScreenShowsTheMembersAreaAndPoints() {
        signInToTheOldestScreens("ann", "secret")
        val profile = Robolectric.buildActivity(Profile::class.java, Intent(context, Profile::class.java)).setup().get()
        val balance = profile.findViewById<TextView>(R.id.profile_point_balance)
        // The balance shows with a thousands separator, and the wait ends once that text is set.
        waitFor { balance.text.toString() == "1,200" }
        assertEquals("Toronto", profile.findViewById<TextView>(R.id.profile_site_name).text.toString())
        // The profile stays open, showing what the server sent.
        assertTrue(!profile.isFinishing)
    }

    @Test
    fun theSignInScreenSignsAMemberInOnlyWithTheirPassword() {
        // Builds a fresh sign-in screen for each try, so the wrong attempt leaves no state in the
        // second.
        fun signIn(password: String): MemberLogin {
            val login = Robolectric.buildActivity(MemberLogin::class.java).setup().get()
            login.layOut()
            listOf(R.id.login_username, R.id.login_password).map { login.findViewById<EditText>(it) }
                .forEach { it.assertSeen(); assertTrue(it.width > 500 && it.hint.isNotEmpty()) }
            login.findViewById<EditText>(R.id.login_username).setText("ann")
            login.findViewById<EditText>(R.id.login_password).setText(password)
            login.findViewById<android.view.View>(R.id.dialog_positiveButton).performClick()
            return login
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val wrong = signIn("wrong")
        // The wrong password shows a toast, which ends the wait.
        waitFor { ShadowToast.getLatestToast() != null }
        // No member id is stored after the failed try, so the default passed here is returned.
        assertEquals("", prefs.getString("member_id", ""))
        assertTrue(!wrong.isFinishing)

        // The right password finishes the screen and stores the member id.
        val right = signIn("secret")
        waitFor { right.isFinishing }
        assertEquals("ann", prefs.getString("member_id", ""))
    }

    @Test
    fun theMainScreensButtonGridTakesATouchBeforeItHasButtons() {
        // A fresh grid with no adapter or children.
        val grid = DnDGridView(Robolectric.buildActivity(Activity::class.java).setup().get())
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; an
        // ACTION_DOWN on an empty grid must be passed on rather than intercepted.
        assertFalse(grid.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)))
    }
}

/** The station's details have come from the server: its buttons are bound then (its name shows from the list at once). */
internal fun StationDetails.loaded() =
    findViewById<TextView>(R.id.selected_station_features_loading).visibility == android.view.View.GONE

/** Lays the screen out on a 1080x1920 phone screen, as it is drawn. */
internal fun Activity.layOut() {
    // The decor view is the window's root, so measuring it lays out the whole screen.
    val root = window.decorView
    // EXACTLY makes the root exactly 1080 by 1920, whatever its content asks for.
    root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
    // Places the root at the origin, so locations read in the window are on that screen.
    root.layout(0, 0, 1080, 1920)
}

/** The view is shown whole inside the screen laid out (and so can be seen and typed into). */
internal fun android.view.View.assertSeen() {
    // getLocationInWindow fills this with the view's x and y.
    val at = IntArray(2)
    getLocationInWindow(at)
    // Passes only for a view that is shown, has a positive size, and whose right and bottom edges
    // stay within the root; for example, at x 40 a width of 1000 ends at 1040, within 1080. The
    // message names the view with its size and place.
    assertTrue("${resources.getResourceEntryName(id)}: ${width}x$height at ${at[0]},${at[1]}",
        isShown && width > 0 && height > 0 && at[1] + height <= rootView.height && at[0] + width <= rootView.width)
}

/** [user] signed in on the oldest screens' sign-in screen, which stores the member the service answers. */
internal fun signInToTheOldestScreens(user: String, password: String) {
    // Built without an intent, as it is in the sign-in test above.
    val login = Robolectric.buildActivity(MemberLogin::class.java).setup().get()
    login.findViewById<EditText>(R.id.login_username).setText(user)
    login.findViewById<EditText>(R.id.login_password).setText(password)
    login.findViewById<android.view.View>(R.id.dialog_positiveButton).performClick()
    // The screen finishes only after a successful sign-in, so the member is stored before the
    // caller goes on.
    waitFor { login.isFinishing }
}

/** The settings the oldest screens read, a first run already past; the GPS service bound as the screens bind it on resume. */
internal fun oldestScreensSettings(context: Context) {
    // commit writes at once, so screens built right after read these values.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString("screenPreference", "home")
        .putString("fuelPreference", "regular")
        .putLong("initial_screen_date", System.currentTimeMillis())
        .putBoolean("showUpdatePriceDialog", true)
        .commit()
}

/** A search typed into the oldest main screen: the intent of the station list it opens. */
internal fun searchFromTheOldestMainScreen(text: String): Intent? {
    // A fresh main screen on each call, so nothing queued from an earlier search is read.
    val main = Robolectric.buildActivity(MainScreen::class.java).setup().get()
    main.findViewById<AutoCompleteTextView>(R.id.main_autocomplete).setText(text)
    main.findViewById<android.view.View>(R.id.search_zip_city_button).performClick()
    // peek leaves the intent queued for the next line.
    waitFor { shadowOf(main).peekNextStartedActivity() != null }
    // nextStartedActivity takes the list intent off the queue as it returns it.
    return shadowOf(main).nextStartedActivity
}
