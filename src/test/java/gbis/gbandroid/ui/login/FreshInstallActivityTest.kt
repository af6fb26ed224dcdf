/*
 * Starts the fresh-install activity from its own intent. It checks that each button starts two
 * activities, the main screen plus either registration or login. It also checks that the win-gas
 * text comes from the initial strings stored in the data_manager preferences when present, and
 * otherwise from the string resource.
 */
package gbis.gbandroid.ui.login

import android.content.Context
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import gbis.gbandroid.R
import gbis.gbandroid.ui.authentication.login.LoginActivity
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// Nothing built opens the fresh-install screen: it is started by its own intent.
@RunWith(RobolectricTestRunner::class)
class FreshInstallActivityTest {
    private fun start(): FreshInstallActivity =
        Robolectric.buildActivity(FreshInstallActivity::class.java, FreshInstallActivity.createIntent(RuntimeEnvironment.getApplication()))
            .setup().get()

    /**
     * Pops the next started activity twice, so both screens the click started are consumed. They
     * are compared as a set, which ignores which one started first; a missing one shows up as
     * null.
     */
    private fun startedAfterClick(activity: FreshInstallActivity, button: Int): Set<String?> {
        activity.findViewById<TextView>(button).performClick()
        ShadowLooper.idleMainLooper()
        val shadow = shadowOf(activity)
        return setOf(shadow.nextStartedActivity?.component?.className, shadow.nextStartedActivity?.component?.className)
    }

    @Test
    fun signUpAndLogInOpenTheirScreensOverTheMainScreen() {
        val activity = start()
        // The main screen's class comes from the intent delegate, so the expectation follows the
        // main intent the app builds.
        val main = ServiceLocator.get().intentDelegate.getMainIntent(activity).component!!.className
        assertEquals(setOf(main, RegistrationActivity::class.java.name), startedAfterClick(activity, R.id.freshinstall_signup_button))
        assertEquals(setOf(main, LoginActivity::class.java.name), startedAfterClick(activity, R.id.freshinstall_login_button))
    }

    @Test
    fun theWinGasTextIsTheKeptInitialStringsElseTheLayoutsOwn() {
        val wingas = { a: FreshInstallActivity -> a.findViewById<TextView>(R.id.freshinsall_wingas_textview).text.toString() }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.freshinstall_wingas), wingas(start()))
        // commit writes synchronously, so the second start reads the stored JSON; the first start
        // ran before the write and shows the resource text.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("initial_strings", """{"SignupWinGas":"Win 100 dollars of gas"}""").commit()
        assertEquals("Win 100 dollars of gas", wingas(start()))
    }
}
