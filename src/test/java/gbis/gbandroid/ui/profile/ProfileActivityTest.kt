/*
 * Checks the profile screen for the signed-in member and for another member, under Robolectric
 * with local web services. open signs in first and builds the activity from createIntent's
 * own-profile flag and member id, optionally setting one boolean extra. It then waits until the
 * statistics list has rows, which marks the profile as loaded. Tests read the views directly and
 * inspect the intents the screen starts through Robolectric's shadow activity, idling the main
 * looper between clicks so each started intent is taken in turn.
 */
package gbis.gbandroid.ui.profile

import android.content.Context
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard
import com.solbetor.mobile.common.ui.station.TopSpotterRow
import gbis.gbandroid.R
import gbis.gbandroid.ui.profile.leaderboard.LeaderboardActivity
import gbis.gbandroid.ui.win.achievements.AchievementsActivity
import gbis.gbandroid.ui.win.wingas.WinGasActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import servers.startAndSignIn
import servers.waitFor

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Every test signs in with the same account before opening, so own=false still runs with a
     * member signed in.
     */
    private fun open(own: Boolean, member: String, extra: String? = null): ProfileActivity {
        startAndSignIn("ann", "secret")
        val intent = ProfileActivity.createIntent(context, own, member)
        // The caller supplies the extra's name and it is always set to true; only the leaderboard
        // test passes one.
        if (extra != null) intent.putExtra(extra, true)
        val screen = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        // The safe call allows for the statistics view not being inflated yet; the condition turns
        // true only once that view exists and its list holds at least one row.
        waitFor { screen.findViewById<View>(R.id.profileStatisticsView)?.let { (it as ViewGroup).findViewById<ViewGroup>(R.id.component_profile_statistics_list).childCount > 0 } == true }
        return screen
    }

    private fun ProfileActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The statistics as the screen lists them: name to value. */
    private fun ProfileActivity.statistics(): Map<String, String> {
        val list = findViewById<ViewGroup>(R.id.component_profile_statistics_list)
        // Keys are the row names, so if two rows shared a name only the last value would be kept.
        return (0 until list.childCount).associate { i ->
            val row = list.getChildAt(i)
            row.findViewById<TextView>(R.id.row_name).text.toString() to row.findViewById<TextView>(R.id.row_value).text.toString()
        }
    }

    @Test
    fun aMembersOwnProfileShowsTheirStatisticsEntriesAndLeaderboardAndOpensEach() {
        val screen = open(true, "ann")
        assertEquals("ann", screen.text(R.id.toolbar_profile_logged_in_member_id))
        assertEquals("Toronto", screen.text(R.id.toolbar_profile_logged_in_member_city))
        // Values are compared as formatted text, thousands separator included.
        assertEquals("1,200", screen.statistics()["Unused points"])
        assertEquals("5 draw entries", screen.text(R.id.profileDrawEntriesButton))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.drawerEntriesButtonContainer).visibility)
        val board = screen.findViewById<ViewGroup>(R.id.leaderBoardContainer)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.leaderBoardCard).visibility)
        assertEquals(2, board.childCount)
        assertTrue(board.getChildAt(0) is TopSpotterRow)

        screen.findViewById<View>(R.id.profileDrawEntriesButton).performClick()
        // nextStartedActivity consumes the intent it returns, so each later call sees the next
        // activity started.
        assertEquals(WinGasActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Idling between clicks lets work posted by the previous click finish before the next view
        // is clicked.
        shadowOf(getMainLooper()).idle()
        screen.findViewById<View>(R.id.profileChallengesButton).performClick()
        val awards = shadowOf(screen).nextStartedActivity
        assertEquals(AchievementsActivity::class.java.name, awards.component!!.className)
        // No member id extra is put when the member opens their own achievements.
        assertNull(awards.getStringExtra("EXTRA_MEMBER_ID"))
        shadowOf(getMainLooper()).idle()
        board.getChildAt(1).performClick()
        val leaderboard = shadowOf(screen).nextStartedActivity
        assertEquals(LeaderboardActivity::class.java.name, leaderboard.component!!.className)
        // The click goes to the board's second child, since the first is a TopSpotterRow; the
        // intent is still expected to carry owner index 0 and the leaderboard's area.
        assertEquals(0, leaderboard.getIntExtra("OWNER_MEMBER_INDEX", -1))
        assertEquals("Toronto", leaderboard.getParcelableExtra<WsLeaderboard>("leaderboard")!!.area)
    }

    @Test
    fun anotherMembersProfileShowsNoEntriesAndFewerStatistics() {
        val screen = open(false, "erin")
        assertEquals("erin", screen.text(R.id.toolbar_profile_logged_in_member_id))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.drawerEntriesButtonContainer).visibility)
        // Unused points appear only on the member's own profile, while all-time points are listed
        // for another member too.
        assertFalse(screen.statistics().containsKey("Unused points"))
        assertTrue(screen.statistics().containsKey("All-time points"))
    }

    @Test
    fun theLeaderboardAskedForByTheIntentOpensOnceTheMemberIsIn() {
        // With the leaderboard extra set, the screen starts the leaderboard on its own once the
        // member is loaded, with no click needed.
        val screen = open(true, "ann", "SHOULD_SHOW_LEADERBOARDS")
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(LeaderboardActivity::class.java.name, opened.component!!.className)
        // The started intent is replayed into a real LeaderboardActivity to check what was passed
        // across.
        val leaderboard = Robolectric.buildActivity(LeaderboardActivity::class.java, opened).setup().get()
        shadowOf(getMainLooper()).idle()
        // The passed leaderboard yields one item in the list and one row in the bottom container.
        assertEquals(1, leaderboard.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(1, leaderboard.findViewById<ViewGroup>(R.id.bottomRowContainer).childCount)
    }
}
