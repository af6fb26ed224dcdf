/*
 * Opens AchievementsActivity for a member id through newIntentForMember and reads its RecyclerView
 * grid. The grid mixes group-header rows with achievement rows. Tapping an achievement opens
 * AchievementsDetailsActivity, whose ViewPager holds every achievement and starts on the tapped
 * one. An empty result or no network shows the ListErrorContainer instead of the list.
 */
package gbis.gbandroid.ui.win.achievements

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import gbis.gbandroid.R
import gbis.gbandroid.ui.station.list.components.ListErrorContainer
import org.junit.Assert.assertEquals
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
class AchievementsActivityTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * setup() drives the activity to resumed, so its load has started by the time the activity is
     * returned.
     */
    private fun open(memberId: String) = Robolectric.buildActivity(AchievementsActivity::class.java,
        AchievementsActivity.newIntentForMember(context, memberId)).setup().get()

    /** The grid's rows as the screen shows them: each row's texts. */
    private fun rows(list: RecyclerView): List<String> {
        // A tall fixed layout binds every row, since unbound positions would make
        // findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Header rows are plain TextViews and read as their text. Achievement rows read as their
        // title and collected texts joined by " / ".
        return (0 until list.adapter!!.itemCount).map { position ->
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            if (row is TextView) row.text.toString()
            else row.findViewById<TextView>(R.id.achievementTitle).text.toString() + " / " +
                row.findViewById<TextView>(R.id.achievementCollected).text
        }
    }

    @Test
    fun aMembersAchievementsShowUnderTheirGroupsAndATapOpensTheirDetails() {
        val activity = open("ann")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The load is asynchronous, so the test waits for the first rows.
        waitFor { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("Price reporting", "First Report / Collected 2026-11-02", "Price Spotter / Collected 2026-12-05",
            "Challenges", "Early Bird / Collected 2026-12-10"), rows(list))

        // Position 2 is the second achievement, because position 0 is the first group's header.
        // The pager, which holds only the three achievements, therefore opens on page 1.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.achievementImage).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AchievementsDetailsActivity::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(AchievementsDetailsActivity::class.java, opened).setup().get()
        // Idling lets the pager add its page fragments before they are looked up.
        shadowOf(getMainLooper()).idle()
        val pager = details.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // The page on screen is the one fragment with userVisibleHint set; single fails if none or
        // several are set.
        val page = details.supportFragmentManager.fragments.filterIsInstance<AchievementsDetailsFragment>()
            .single { it.userVisibleHint }.view!!
        assertEquals("Price Spotter", page.findViewById<TextView>(R.id.achievementTitle).text.toString())
        assertEquals("Rare", page.findViewById<TextView>(R.id.achievementRarity).text.toString())
        assertEquals(2, page.findViewById<android.view.ViewGroup>(R.id.linearLayoutStats).childCount)
    }

    @Test
    fun aMemberWithoutAchievementsIsToldSo() {
        // The services have no achievements for this member id.
        val activity = open("erin")
        val error = activity.findViewById<ListErrorContainer>(R.id.errorContainer)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.messageError_achievementsNoResults_Title),
            error.findViewById<TextView>(R.id.listerrorcontainer_message_text).text.toString())
        // When the empty-result error shows, the list itself is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recyclerView).visibility)
    }

    @Test
    fun offlineTheScreenSaysSoAndAsksNothing() {
        // Clearing the active network before open makes the activity see no connection from its
        // first check.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = open("ann")
        val error = activity.findViewById<ListErrorContainer>(R.id.errorContainer)
        // Checked without waiting: offline, the error is visible once setup returns.
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(context.getString(R.string.messageError_noResultsNetwork_Title),
            error.findViewById<TextView>(R.id.listerrorcontainer_message_text).text.toString())
        // An adapter count of zero shows that nothing was filled in while offline.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
