/*
 * Hosts ProfileLoggedOutController as the root of a Conductor router inside a plain Robolectric
 * activity, then checks which activities its buttons and options menu start. The init block builds
 * this host once for each test instance. Each test clicks a view or selects a menu item, then
 * reads the start the activity recorded from its shadow. After every click the main looper is
 * idled so that the following click is accepted.
 */
package gbis.gbandroid.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.solbetor.mobile.profile.settings.SettingsActivity
import gbis.gbandroid.R
import gbis.gbandroid.ui.authentication.login.LoginActivity
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity
import gbis.gbandroid.ui.profile.ProfileLoggedOutController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The signed-out profile, a controller on a Conductor router: log in, sign up and settings open their screens. */
@RunWith(RobolectricTestRunner::class)
class ProfileLoggedOutControllerTest {
    /**
     * setup() runs the activity through create, start and resume, so the router attaches to a live
     * host.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val controller = ProfileLoggedOutController()

    init {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // A null saved state gives a fresh router. Setting the controller as root inflates its
        // view, so controller.view is non-null for the tests.
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(controller))
        // Runs the work the root push posted, so the view is settled before a test clicks on it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each call takes the next recorded start off the shadow's queue. The sign-up check therefore
     * sees the second start, not the login one again.
     */
    private fun opened() = shadowOf(activity).nextStartedActivityForResult

    @Test
    fun itsButtonsOpenSignInAndSignUp() {
        controller.view!!.findViewById<View>(R.id.logInButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val login = opened()
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // The login screen is started for a result with request code 0.
        assertEquals(0, login.requestCode)
        controller.view!!.findViewById<View>(R.id.signUpButton).performClick()
        // ButterKnife takes clicks again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RegistrationActivity::class.java.name, opened().intent.component!!.className)
    }

    @Test
    fun itsMenuOpensTheSettings() {
        // A true return means the controller handled the settings item itself.
        assertTrue(controller.onOptionsItemSelected(RoboMenuItem(R.id.menu_profile_settings)))
        assertEquals(SettingsActivity::class.java.name, opened().intent.component!!.className)
    }
}
