/*
 * Robolectric tests that open the challenges list screen with the local web-services rule in place
 * and check what it shows and does. Each test builds the activity through open(), then polls with
 * waitFor until the list has an adapter, because the challenges only arrive after the screen is
 * up. The tests check the order of the titles, that the progress layout is hidden once the list is
 * loaded, that only the row with a link starts a view intent, and that a reply from an unreachable
 * host makes the screen finish.
 */
package gbis.gbandroid.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.solbetor.mobile.common.entities.responses.v2.WsChallenge
import gbis.gbandroid.R
import gbis.gbandroid.ui.challenges.ChallengesListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

@RunWith(RobolectricTestRunner::class)
class ChallengesListActivityTest {
    /**
     * The get: target puts the annotation on the property's getter, which is where JUnit looks for
     * rules declared in Kotlin.
     */
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start, resume and visible before get() returns
     * it.
     */
    private fun open() = Robolectric.buildActivity(ChallengesListActivity::class.java,
        ChallengesListActivity.createIntent(context)).setup().get()

    @Test
    fun theWeeklyChallengesComeBeforeTheDailyOnes() {
        val activity = open()
        val list = activity.findViewById<ListView>(R.id.activity_challenges_list_wrapper)
        // Reading the count or the items before this wait would fail on a null adapter.
        waitFor { list.adapter != null }
        assertEquals(listOf("Report 10 prices", "Report 2 prices"),
            (0 until list.adapter.count).map { (list.adapter.getItem(it) as WsChallenge).title })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_challenges_list_progress_layout).visibility)
    }

    @Test
    fun aChallengeWithALinkOpensItOneWithoutDoesNothing() {
        val activity = open()
        val list = activity.findViewById<ListView>(R.id.activity_challenges_list_wrapper)
        waitFor { list.adapter != null }
        // Row 1 has no link, so its click must start nothing; peek checks this without taking
        // anything off the queue of started intents.
        list.adapter.getView(1, null, list).performClick()
        assertNull(shadowOf(activity).peekNextStartedActivity())
        list.adapter.getView(0, null, list).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.example.com/challenges/weekly", opened.dataString)
    }

    @Test
    fun aReplyThatCannotBeReadClosesTheScreen() {
        // commit() writes at once, so the host is in place before open() builds the screen;
        // loopback port 1 is expected to give a reply that cannot be read.
        context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("api_host", "127.0.0.1:1").commit()
        val activity = open()
        // The assertTrue after this wait is what reports the result, whatever waitFor does when
        // its condition never turns true.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
