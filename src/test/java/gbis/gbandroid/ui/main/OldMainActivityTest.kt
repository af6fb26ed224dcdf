package gbis.gbandroid.ui.main

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import gbis.gbandroid.R
import servers.LocalWebServices

/** The older main screen: it opens on its home; a screen asked for by the intent comes over it, and back returns home. */
@RunWith(RobolectricTestRunner::class)
class OldMainActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun itOpensOnItsHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Home", activity.getTopScreenName())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.homeHeaderView).visibility)
    }

    @Test
    fun theWinScreenAskedForComesOverTheHomeAndBackReturnsHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntentForScreen(app, "Win")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Win", activity.getTopScreenName())

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Home", activity.getTopScreenName())
    }
}
