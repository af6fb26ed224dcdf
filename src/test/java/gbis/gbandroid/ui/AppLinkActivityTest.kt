/*
 * Opens AppLinkActivity with a VIEW intent for a link and checks where it forwards, depending on
 * the initCompleted flag of GBApplication. Before init, the link goes to InitActivity in the
 * app_link_uri extra and the activity finishes. After init, it starts MainActivity with the screen
 * named in extra_screen_to_show.
 */
package gbis.gbandroid.ui

import android.content.Intent
import android.net.Uri
import com.solbetor.mobile.init.ui.InitActivity
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.GBApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppLinkActivityTest {
    private fun open(link: String) =
        Robolectric.buildActivity(AppLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun beforeInitTheLinkGoesThroughTheLaunchScreen() {
        val activity = open("solbetor://garage")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InitActivity::class.java.name, next.component?.className)
        assertEquals("solbetor://garage", next.getStringExtra("app_link_uri"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterInitTheLinkOpensItsScreen() {
        // The flag is set on the shared application instance before open builds the activity.
        GBApplication.getInstance().initCompleted = true
        val next = shadowOf(open("solbetor://garage")).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("Garage", next.getStringExtra("extra_screen_to_show"))
    }
}
