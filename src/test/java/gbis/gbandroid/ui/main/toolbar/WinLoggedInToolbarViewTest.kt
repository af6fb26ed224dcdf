/*
 * Builds the win toolbar inside a profile activity, switches it from Home to Win, then checks its
 * titles and the trophy tap. For a member, a win-gas activity is opened first and waited on until
 * its header shows, so the draw it loaded becomes the toolbar's prize title. Points update the
 * other title, and -1 brings back the loading text. A guest's toolbar keeps the Win Gas title, and
 * its tap starts registration with tap index 21.
 */
package gbis.gbandroid.ui.main.toolbar

import android.content.Context
import android.os.Looper.getMainLooper
import android.view.View
import gbis.gbandroid.R
import gbis.gbandroid.ui.profile.ProfileActivity
import gbis.gbandroid.ui.win.registers.WinRegisterActivity
import gbis.gbandroid.ui.win.wingas.WinGasActivity
import org.junit.Assert.assertEquals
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

/**
 * The older main screen's win tab toolbar. Its host (the older main screen) is out of the build, so the older profile
 * screen, the built host of the older toolbars, holds it.
 */
@RunWith(RobolectricTestRunner::class)
class WinLoggedInToolbarViewTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Calls onToolbarChanged as a move from Home to Win before handing the toolbar to the test.
     */
    private fun hosted(): Pair<ProfileActivity, WinLoggedInToolbarView> {
        val host = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(context, true, "ann")).setup().get()
        val toolbar = WinLoggedInToolbarView(host)
        toolbar.onToolbarChanged("Home", "Win")
        return host to toolbar
    }

    @Test
    fun theWinToolbarShowsTheBalanceAndTheDrawLastLoadedAndOpensWinGasForAMember() {
        startAndSignIn("ann", "secret")
        val winGas = Robolectric.buildActivity(WinGasActivity::class.java, WinGasActivity.createIntent(context)).setup().get()
        // The toolbar shows the draw last loaded, so the win-gas screen must finish loading it
        // before the toolbar is built.
        waitFor { winGas.findViewById<View>(R.id.headerBlueLayout).visibility == View.VISIBLE }

        val (host, toolbar) = hosted()
        assertEquals("Loading…", toolbar.winTitleTextView.text.toString())
        assertEquals("Win $100 in gas", toolbar.prizeTitleTextView.text.toString())
        // 1200 is shown grouped as 1,200 points; the negative balance below reads as not loaded.
        toolbar.updatePointsBalance(1200)
        shadowOf(getMainLooper()).idle()
        assertEquals("1,200 points", toolbar.winTitleTextView.text.toString())
        toolbar.updatePointsBalance(-1)
        shadowOf(getMainLooper()).idle()
        assertEquals("Loading…", toolbar.winTitleTextView.text.toString())

        (toolbar.trophyImageView.parent as View).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(WinGasActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun aGuestsTapOpensRegisterToWinAndNoDrawKeepsTheWinGasTitle() {
        val (host, toolbar) = hosted()
        assertEquals("Win Gas", toolbar.prizeTitleTextView.text.toString())
        (toolbar.trophyImageView.parent as View).performClick()
        shadowOf(getMainLooper()).idle()
        val register = shadowOf(host).nextStartedActivity
        assertEquals(WinRegisterActivity::class.java.name, register.component!!.className)
        assertEquals(21, register.getIntExtra("TAP_INDEX", 0))
    }
}
