/*
 * Checks that the coming-soon screen, opened with type 0 in its intent, shows the "Coming soon"
 * text, titles its action bar "Win Gas" and reports "Coming Soon" as its analytics context.
 */
package gbis.gbandroid.ui

import android.content.Intent
import android.widget.TextView
import gbis.gbandroid.R
import gbis.gbandroid.ui.prizes.ComingSoonActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComingSoonActivityTest {
    @Test
    fun theWinGasComingSoonPageShowsUnderItsTitle() {
        // The "type" extra picks the page, and 0 is the value this test expects to give the Win
        // Gas title.
        val intent = Intent(RuntimeEnvironment.getApplication(), ComingSoonActivity::class.java).putExtra("type", 0)
        val activity = Robolectric.buildActivity(ComingSoonActivity::class.java, intent).setup().get()
        assertEquals("Coming soon", activity.findViewById<TextView>(R.id.activity_comingsoon_text).text.toString())
        assertEquals("Win Gas", activity.supportActionBar!!.title.toString())
        assertEquals("Coming Soon", activity.analyticsContext)
    }
}
