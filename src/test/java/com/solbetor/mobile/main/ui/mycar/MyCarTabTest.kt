/*
 * Robolectric tests that start MainActivity against the local web services and check the My Car
 * tab: its pager pages, the garage home's vehicles, and the screens its buttons start. Most tests
 * open the main screen with a garage deep link through open. They then wait for GarageViewModel to
 * reach SUCCESS_VEHICLES before searching the pager's children for the garage home view. Started
 * activities are drained from the activity shadow's queue with generateSequence until the wanted
 * one turns up, because other prompts may start around a tap. waitFor idles the main looper in a
 * loop, so background results posted to the main thread are delivered. The tests rely on
 * process-wide state (locale, shared preferences, notification settings), and the locale test
 * restores its default afterwards.
 */
package com.solbetor.mobile.main.ui.mycar

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.garage.ui.GarageHomeView
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleActivity
import com.solbetor.mobile.garage.ui.addvehiclebutton.AddVehicleButtonView
import com.solbetor.mobile.garage.ui.edit.EditVehicleActivity
import org.robolectric.Shadows.shadowOf
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import servers.LocalWebServices
import servers.startAndSignIn

/** The main screen's My Car tab: its pager under the bottom bar's My Car, the vehicles page being the garage home. */
@RunWith(RobolectricTestRunner::class)
class MyCarTabTest {
    /**
     * The rule runs the local services for each test, and the garage vehicles asserted below are
     * loaded from them.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Polls the condition for up to 10 seconds, running pending main-looper tasks and sleeping 10
     * ms between checks. After the deadline it asserts once more, so a condition that is never met
     * fails the test instead of hanging it.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The condition is checked before the clock, so a condition already true on entry skips
        // the loop entirely.
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // The condition is evaluated again here, so one that turned true during the last idle
        // still passes.
        assertTrue(condition())
    }

    /**
     * Builds MainActivity through setup (create, start, resume) with the link in the
     * "deep_link_uri" extra.
     */
    private fun open(deepLink: String): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("deep_link_uri", deepLink)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Returns only once startup has left its "Init" tag, so callers find the routed screen in
        // place rather than a hidden container.
        waitFor { activity.backstack.currentTag != "Init" }
        return activity
    }

    @Test
    fun theGarageTabShowsTheVehiclesPageWithTheServersVehicles() {
        val activity = open("solbetor://garage")
        val container = activity.findViewById<FrameLayout>(R.id.mycar_content)
        assertEquals(View.VISIBLE, container.visibility)
        // MyCarView is taken as the container's first child and its pager as MyCarView's second
        // child, so these indices break if the layout order changes.
        val myCar = container.getChildAt(0) as MyCarView
        val pager = myCar.getChildAt(1) as ViewPager
        // The presenter maps pager positions to tabs; a raw index is not enough because the page
        // set differs by country.
        assertEquals(MyCarTab.VEHICLES, myCar.presenter.tabAt(pager.currentItem))

        // ViewModelProvider(activity) returns the activity-scoped instance, so the test observes
        // the same state the garage view renders.
        val garage = ViewModelProvider(activity).get(GarageViewModel::class.java)
        waitFor { garage.viewState.value == ViewState.SUCCESS_VEHICLES }
        assertEquals(listOf("v-civic", "v-truck"), garage.vehicles.value!!.map { it.id })
        // The pager holds several pages as children; the garage home is picked by type, and
        // single() fails if there are none or more than one.
        val home = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<GarageHomeView>().single()
        // With no vehicle chosen yet, the first one ("v-civic") is the one named in the header.
        assertEquals("2016 Honda Civic", home.findViewById<TextView>(R.id.carName).text.toString())

        // Switching to home hides the My Car container (GONE) rather than removing it.
        activity.showHomeTab()
        assertEquals(View.GONE, container.visibility)
    }

    /** The home feed's trips card opens the drives page, which opens the trips list; the parking page picked, the parking search. */
    @Test
    fun theDrivesAndParkingPagesOpenTheTripsListAndTheParkingSearch() {
        // A plain launch with no deep link, so startup settles on "Home" instead of the garage.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        waitFor { activity.backstack.currentTag == "Home" }
        // the gate the init asked serves parking
        waitFor { com.solbetor.mobile.common.feature.Experiments.instance.version == "3" }
        // The click moves the backstack to "Drives" synchronously, which is why the assertion
        // right after it needs no wait.
        activity.findViewById<View>(R.id.tripsCard).performClick()
        assertEquals("Drives", activity.backstack.currentTag)
        // Drains started activities until one has the given class. generateSequence stops at the
        // first null, so the result is false once the queue empties with no match. Entries are
        // consumed as they are read, so the later call only sees what was started after the
        // earlier match.
        val started = { name: String -> generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == name } }
        assertTrue(started(com.solbetor.mobile.trips.list.ListActivity::class.java.name))

        val myCar = activity.findViewById<FrameLayout>(R.id.mycar_content).getChildAt(0) as MyCarView
        (myCar.getChildAt(1) as ViewPager).currentItem = myCar.presenter.indexOfTag("Parking")
        assertTrue(started(com.solbetor.mobile.parking.search.SearchMapActivity::class.java.name))
    }

    @Test
    fun theVehiclesPageOpensEditingTheSelectedVehicleAndAddingOne() {
        val activity = open("solbetor://garage")
        val garage = ViewModelProvider(activity).get(GarageViewModel::class.java)
        waitFor { garage.viewState.value == ViewState.SUCCESS_VEHICLES }
        val pager = (activity.findViewById<FrameLayout>(R.id.mycar_content).getChildAt(0) as MyCarView).getChildAt(1) as ViewPager
        val home = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<GarageHomeView>().single()

        // The edit screen opens for the selected vehicle, which is "v-civic" here because nothing
        // else was picked.
        home.findViewById<View>(R.id.editVehicleButton).performClick()
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        val edit = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == EditVehicleActivity::class.java.name }
        assertEquals(EditVehicleActivity::class.java.name, edit.component?.className)
        assertEquals("v-civic", edit.getStringExtra("vehicle_id"))

        // The garage home's first child holds its content rows; the add button is found among them
        // by type.
        val content = home.getChildAt(0) as android.view.ViewGroup
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<AddVehicleButtonView>().single().performClick()
        // There is no assertion: first throws if the add screen was not started, and that is the
        // check.
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == AddVehicleActivity::class.java.name }
    }

    @Test
    fun theVehicleSelectorPicksAnotherVehicleOfTheGarage() {
        val activity = open("solbetor://garage")
        val garage = ViewModelProvider(activity).get(GarageViewModel::class.java)
        waitFor { garage.viewState.value == ViewState.SUCCESS_VEHICLES }
        val pager = (activity.findViewById<FrameLayout>(R.id.mycar_content).getChildAt(0) as MyCarView).getChildAt(1) as ViewPager
        val home = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<GarageHomeView>().single()

        // The selector shows a DialogFragment tagged "tag-vehicle-bottom-sheet". Fragment commits
        // run later, hence the wait.
        home.findViewById<View>(R.id.vehicleNameSelector).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("tag-vehicle-bottom-sheet") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("tag-vehicle-bottom-sheet") as androidx.fragment.app.DialogFragment
        // The sheet's rows fill in after its view exists; a null view counts as 0 rows, so the
        // wait keeps polling instead of throwing.
        waitFor { (sheet.view?.findViewById<android.widget.LinearLayout>(R.id.vehicleList)?.childCount ?: 0) == 2 }
        // Row 1 is the second vehicle, "v-truck", whose name in the header becomes "Work truck".
        sheet.requireView().findViewById<android.widget.LinearLayout>(R.id.vehicleList).getChildAt(1).performClick()
        waitFor { home.findViewById<TextView>(R.id.carName).text.toString() == "Work truck" }
        assertEquals("v-truck", garage.selectedVehicle.value?.id)
    }

    /** The garage home's views once its vehicles loaded. */
    private fun garageHomeContent(activity: MainActivity): android.view.ViewGroup {
        // Waits for the vehicles first, so the content rows exist before the caller searches them.
        val garage = ViewModelProvider(activity).get(GarageViewModel::class.java)
        waitFor { garage.viewState.value == ViewState.SUCCESS_VEHICLES }
        val pager = (activity.findViewById<FrameLayout>(R.id.mycar_content).getChildAt(0) as MyCarView).getChildAt(1) as ViewPager
        val home = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<GarageHomeView>().single()
        return home.getChildAt(0) as android.view.ViewGroup
    }

    @Test
    fun notifyingOfRecallsWithNotificationsOffOpensTheAppsNotificationSettings() {
        // Signing in first means the tap skips the registration prompt; with notifications
        // disabled, the button sends the member to the app's notification settings.
        startAndSignIn("ann", "secret")
        // The switch must be off before the tap, when the button checks it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
            .setNotificationsEnabled(false)
        val activity = open("solbetor://garage")
        val content = garageHomeContent(activity)
        (0 until content.childCount).map { content.getChildAt(it) }
            .filterIsInstance<com.solbetor.mobile.garage.ui.notifyrecallbutton.NotifyRecallButtonView>().single().performClick()

        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        val settings = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS }
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        // EXTRA_APP_PACKAGE names the app whose notification settings page opens.
        assertEquals(activity.packageName, settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun notifyingOfRecallsSignedOutAsksToSignUpAndGoesOnOnceSignedIn() {
        // There is no sign-in here, so the tap leads to the registration prompt first.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
            .setNotificationsEnabled(false)
        val activity = open("solbetor://garage")
        val content = garageHomeContent(activity)
        (0 until content.childCount).map { content.getChildAt(it) }
            .filterIsInstance<com.solbetor.mobile.garage.ui.notifyrecallbutton.NotifyRecallButtonView>().single().performClick()

        val prompt = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == com.solbetor.ui.registerlogindialog.RegistrationModalActivity::class.java.name }
        // The "arg_mode" extra tells the prompt it was opened for recalls.
        assertEquals(com.solbetor.mobile.common.entities.RegistrationLoginMode.RECALLS, prompt.getSerializableExtra("arg_mode"))

        // signed in from the prompt, which closes as done: the notify flow runs again (notifications off: their settings)
        startAndSignIn("ann", "secret")
        // Delivers RESULT_OK for the prompt's intent as if it had finished. The sign-in above has
        // to come first so that the resumed flow finds a member.
        shadowOf(activity).receiveResult(prompt, android.app.Activity.RESULT_OK, null)
        // Idling runs the resumed flow, after which the notification settings must be among the
        // started screens.
        ShadowLooper.idleMainLooper()
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS }
    }

    @Test
    fun theGasBackBannerOpensGasBackInTheSavingsTabItsOverviewFirst() {
        val activity = open("solbetor://garage")
        val content = garageHomeContent(activity)
        val banner = (0 until content.childCount).map { content.getChildAt(it) }
            .filterIsInstance<com.solbetor.ui.components.GasBackDiscoveryView>().single()
        assertEquals(View.VISIBLE, banner.visibility)
        // The test reads the app data manager's preferences file directly to check the flag the
        // banner sets.
        val data = RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", android.content.Context.MODE_PRIVATE)

        // Both clicks start a screen whose "extra_screen_to_show" is the savings tag; the first
        // click also records the overview as seen, and the second runs with that flag already set.
        banner.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(data.getBoolean("gas_back_overview_seen", false))
        val savings = com.solbetor.mobile.common.utils.MainTags.SAVINGS.tag
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.getStringExtra("extra_screen_to_show") == savings }

        banner.performClick()
        ShadowLooper.idleMainLooper()
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.getStringExtra("extra_screen_to_show") == savings }
    }

    @Test
    fun swipingToTheDrivesPageSelectsItAndKeepsItsTag() {
        val activity = open("solbetor://garage")
        val myCar = activity.findViewById<FrameLayout>(R.id.mycar_content).getChildAt(0) as MyCarView
        val pager = myCar.getChildAt(1) as ViewPager
        // Setting currentItem stands in for a swipe; the pager's page change is what stores the
        // position and tag in MyCarViewModel.
        pager.currentItem = myCar.presenter.indexOfTag("Drives")
        val state = ViewModelProvider(activity).get(MyCarViewModel::class.java)
        // Position 0 means Drives is the first page under the test's default locale.
        assertEquals(0, state.getCurrentPosition())
        assertEquals("Drives", state.getCurrentTag())
    }

    @Test
    fun theCountryDecidesThePagesAndAnUnknownTagOpensTheFirst() {
        // The default locale is JVM-wide, so it is saved here and restored in finally; otherwise
        // later tests would inherit the Australian locale.
        val locale = Locale.getDefault()
        // A bare AppCompatActivity is enough of a host for MyCarView. The AppCompat theme is set
        // before setup so that views inflate with it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        try {
            Locale.setDefault(Locale("en", "CA"))
            // A new view is built after each locale change so that its presenter picks the pages
            // for that locale.
            val canada = MyCarView(activity, "Garage").presenter
            assertEquals(listOf(MyCarTab.DRIVES, MyCarTab.VEHICLES), (0 until canada.tabCount).map { canada.tabAt(it) })
            // In Canada, Drives is at 0 and Vehicles at 1, so "Garage" maps to 1; "Parking" is not
            // among Canada's pages, so it falls back to 0.
            assertEquals(1, canada.indexOfTag("Garage"))
            assertEquals(0, canada.indexOfTag("Parking"))

            Locale.setDefault(Locale("en", "AU"))
            val australia = MyCarView(activity, "Garage").presenter
            // Australia has a single page, so "Garage" is at 0.
            assertEquals(1, australia.tabCount)
            assertEquals(0, australia.indexOfTag("Garage"))
        } finally {
            Locale.setDefault(locale)
        }
    }

    /** With the drives session feature on, the first start with its launches (one counted, the first start's, as the
     *  tabs are built) and days shows the My Car tab's one-time badge; once seen it is not shown again. */
    @Test
    fun theMyCarBadgeShowsOnceWithTheDrivesSessionFeatureOn() {
        com.solbetor.mobile.common.feature.DrivesOptInSessionFeature.enable()
        // Finds the bottom bar item titled "My Car" by title rather than by position and reads its
        // notification text; an empty string means no badge.
        fun badge(activity: MainActivity): String {
            val myCar = (0 until activity.navigation!!.itemsCount).first { activity.navigation!!.getItem(it).getTitle(activity) == "My Car" }
            return activity.navigation!!.getViewAtPosition(myCar)
                .findViewById<TextView>(com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_notification).text.toString()
        }
        // Each start is a new MainActivity over the same preferences, so the launch count and the
        // seen flag carry over from one start to the next.
        assertEquals(listOf("", "1", ""), (1..3).map { badge(servers.startTheApp().get()) })
    }

    /** The garage counts the visits that show the member's vehicles: the third, and no other, opens the GasBack popup. */
    @Test
    fun theThirdGarageVisitHasTheGasBackPopup() {
        // Four separate garage opens over shared preferences; each round records whether a showing
        // dialog with a titleText view appeared.
        val shown = (1..4).map {
            val garage = ViewModelProvider(open("solbetor://garage")).get(GarageViewModel::class.java)
            waitFor { garage.viewState.value == ViewState.SUCCESS_VEHICLES }
            // The extra idle lets the popup, which comes after the vehicles arrive, be shown.
            ShadowLooper.idleMainLooper()
            // getLatestDialog may return a dialog from an earlier round; it is dismissed each
            // round and isShowing is checked, so an old popup does not count again.
            val popup = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            (popup?.isShowing == true && popup.findViewById<View>(R.id.titleText) != null).also { popup?.dismiss() }
        }
        assertEquals(listOf(false, false, true, false), shown)
    }
}
