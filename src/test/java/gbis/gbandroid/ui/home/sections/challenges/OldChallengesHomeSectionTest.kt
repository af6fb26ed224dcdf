/*
 * Checks the older home's challenges card by adding it to a bare activity with location either
 * granted with GPS on, or with GPS off, then draining the main looper and reading which views are
 * visible. With location on, the card waits for the dynamic challenge from the local web services
 * and a tap on its go button starts the registration screen. With location off, the no-location
 * view shows and the same button requests the fine-location permission.
 */
package gbis.gbandroid.ui.home.sections.challenges

import android.Manifest
import android.app.Activity
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import gbis.gbandroid.R
import gbis.gbandroid.ui.win.registers.WinRegisterActivity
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

/** The older home's challenges card: the first live challenge from the server, the card asking for location, a guest's tap. */
@RunWith(RobolectricTestRunner::class)
class OldChallengesHomeSectionTest {
    /**
     * Serves the responses the card loads while each test runs.
     */
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The permission is granted only when locationOn, but the GPS provider is set either way, so
     * false turns it off instead of leaving the default. onAdded runs after setContentView so the
     * card is attached, and idling the looper lets posted work finish before the caller inspects
     * views.
     */
    private fun addedCard(locationOn: Boolean): Activity {
        if (locationOn) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val section = ChallengesHomeSection(activity)
        activity.setContentView(section)
        section.onAdded()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as not shown. An id absent from the
     * layout makes findViewById return null and the visibility read throws.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theFirstLiveChallengeIsShownAndAGuestsTapOpensTheRegistration() {
        val activity = addedCard(locationOn = true)
        // The challenge arrives asynchronously, so the test polls until the dynamic view shows
        // before reading its title.
        waitFor { activity.shown(R.id.challenge_dynamic) }
        assertEquals("Report 2 prices", activity.findViewById<TextView>(R.id.challenge_title).text.toString())
        assertEquals(true, activity.shown(R.id.challenge_progress_line))
        assertEquals(true, activity.shown(R.id.older_home_challenges_view_all))
        assertEquals(false, activity.shown(R.id.challenges_progress))

        // No one signed in, so this is a guest's tap and the next started activity must be the
        // registration screen.
        activity.findViewById<View>(R.id.challenge_go).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WinRegisterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutTheLocationItAsksForIt() {
        val activity = addedCard(locationOn = false)
        assertEquals(true, activity.shown(R.id.challenge_no_location))
        assertEquals(false, activity.shown(R.id.challenge_dynamic))

        // Without location the same go button asks for the permission instead of opening a screen.
        activity.findViewById<View>(R.id.challenge_go).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }
}
