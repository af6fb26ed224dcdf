/*
 * Drives the winners screen for one prize draw under Robolectric against local web services. Each
 * test builds the activity with an intent carrying the draw, then checks the list, header, loader
 * and error views once the winners query has answered. waitFor polls until the asynchronous load
 * has filled the list or failed. The error test swaps the API host stored in the data_manager
 * preferences before opening the screen and restores it before tapping try again, so the retry
 * reaches the local services.
 */
package gbis.gbandroid.ui.prizes

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.PrizeDraw
import gbis.gbandroid.R
import gbis.gbandroid.ui.prizes.winners.WinnersActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.waitFor
import unnamed.QueryDispatcher

@RunWith(RobolectricTestRunner::class)
class WinnersActivityTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Only the end date and title are set, and the first test expects the header to show the end
     * date text exactly as given here.
     */
    private val draw = Gson().fromJson("""{"endDate": "2026-11-21", "title": "Weekly draw"}""", PrizeDraw::class.java)

    /**
     * setup() runs the activity through create, start and resume, so the load has already begun
     * when the activity is returned; every test here passes null as the intent's second argument.
     */
    private fun open() = Robolectric.buildActivity(WinnersActivity::class.java,
        WinnersActivity.createIntent(context, null, draw)).setup().get()

    @Test
    fun theDrawsWinnersAreLoadedUnderItsDate() {
        val activity = open()
        val list = activity.findViewById<ListView>(R.id.activity_prizes_winner_list)
        // The adapter is set only once the winners arrive, so a non-null adapter marks a finished
        // load.
        waitFor { list.adapter != null }
        // the header, three winners, the footer
        assertEquals(5, list.adapter.count)
        // Position 1 is the first winner, just past the header view at position 0.
        assertEquals("ann", (list.adapter.getItem(1) as com.solbetor.mobile.common.entities.WinnersMessage).memberId)
        assertEquals("2026-11-21", activity.findViewById<TextView>(R.id.component_winners_header_text).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_prizes_winner_loader).visibility)
    }

    @Test
    fun aFailedLoadShowsTheErrorAndTryAgainLoads() {
        val prefs = context.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
        // The stored host is read first so the retry can put it back; commit writes synchronously,
        // so the activity sees the changed host when it starts its query.
        val host = prefs.getString("api_host", null)
        prefs.edit().putString("api_host", "127.0.0.1:1").commit()
        val activity = open()
        val error = activity.findViewById<View>(R.id.activity_prizes_winner_error)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_prizes_winner_loader).visibility)

        // Restoring the host before the click matters: the retry reads the host again, and with
        // the bad one still stored it would fail once more.
        prefs.edit().putString("api_host", host).commit()
        activity.findViewById<View>(R.id.listerrorcontainer_action_button).performClick()
        val list = activity.findViewById<ListView>(R.id.activity_prizes_winner_list)
        waitFor { list.adapter != null }
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun aResumeWhileTheWinnersLoadListsThemUnderOneHeaderAndFooter() {
        // Built one lifecycle step at a time instead of with setup(), so the pause and resume
        // below happen while the first query is still out.
        val controller = Robolectric.buildActivity(WinnersActivity::class.java,
            WinnersActivity.createIntent(context, null, draw)).create().start().postCreate(null).resume()
        // back on the screen before the winners are in: they are asked for again, and both answers arrive
        controller.pause().resume()
        val activity = controller.get()
        var answers = 0
        // The listener returns the activity's tag, so the dispatcher hands it the same query
        // results as the screen, and it counts each one.
        val heard = object : QueryDispatcher.QueryResultListener {
            override fun getTag(): String = activity.tag
            override fun onQueryResult(result: QueryDispatcher.QueryResult) { answers++ }
        }
        QueryDispatcher.register(heard)
        try {
            // Unregistering in finally keeps the listener from outliving a test whose wait times
            // out.
            waitFor { answers == 2 }
        } finally {
            QueryDispatcher.unregister(heard)
        }
        val list = activity.findViewById<ListView>(R.id.activity_prizes_winner_list)
        // There is still exactly one header and one footer after two answers, so the second result
        // must not add another pair of views.
        assertEquals(1, list.headerViewsCount)
        assertEquals(1, list.footerViewsCount)
        // the header, three winners, the footer
        assertEquals(5, list.adapter.count)
    }
}
