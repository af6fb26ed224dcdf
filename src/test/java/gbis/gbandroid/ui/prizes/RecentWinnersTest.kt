/*
 * Checks the recent-winners view built from a Robolectric attribute set. Its list starts with a
 * progress bar, which showWinners replaces with one row per winner in input order. A tap on its
 * view-all button or on the view itself reaches the one click listener set on the view.
 */
package gbis.gbandroid.ui.prizes

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.WinnersMessage
import gbis.gbandroid.R
import gbis.gbandroid.ui.prizes.winners.RecentWinners
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecentWinnersTest {
    private val view = RecentWinners(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
    /**
     * A getter, so the list is looked up on each read instead of once at construction.
     */
    private val list get() = view.findViewById<LinearLayout>(R.id.prize_recent_winner_list)

    @Test
    fun theLoaderGivesWayToARowPerWinner() {
        assertTrue(list.getChildAt(0) is ProgressBar)
        // Gson maps the JSON to WinnersMessage; the rows are expected to show the member id as the
        // name.
        val winners = Gson().fromJson("""[{"prize": "$100 in gas", "memberInfo": {"MemberId": "ann", "HomeArea": "Toronto"}},
            {"prize": "$50 in gas", "memberInfo": {"MemberId": "bob", "HomeArea": "Ottawa"}}]""", Array<WinnersMessage>::class.java)
        view.showWinners(winners.toList())
        assertEquals(listOf("ann", "bob"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.winner_row_name).text.toString() })
    }

    @Test
    fun aTapOnViewAllOrTheViewRunsTheSameListener() {
        var taps = 0
        view.setOnClickListener { taps++ }
        // Both clicks count, so the view-all button passes its tap to the listener set on the
        // view.
        view.findViewById<View>(R.id.prize_recent_winners_label_view_all_winners_button).performClick()
        view.performClick()
        assertEquals(2, taps)
    }
}
