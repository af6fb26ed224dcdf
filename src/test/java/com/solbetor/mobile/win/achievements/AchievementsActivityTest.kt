/*
 * Opens AchievementsActivity from the intent that the profile's achievements button starts, with a
 * member signed in before each test. The grid loads asynchronously, so tests wait for items and
 * then force a measure and layout to read each row. The first test follows a tapped cell into
 * AchievementsDetailsActivity and checks that the pager opens on that achievement. The second
 * checks the empty state for another member.
 */
package com.solbetor.mobile.win.achievements

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.profile.profileloggedin.openProfile
import com.solbetor.mobile.profile.profileloggedin.signInAnn
import com.solbetor.mobile.win.achievements.details.AchievementsDetailsActivity
import com.solbetor.mobile.win.achievements.details.AchievementsPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor
import unnamed.R

/** The current achievements screen, opened by the profile's achievements section, on the local achievements service. */
@RunWith(RobolectricTestRunner::class)
class AchievementsActivityTest {
    @get:Rule
    val services = LocalWebServices()

    @Before
    fun signIn() = signInAnn()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The profile's achievements button, on the profile of [memberId] (the own one when empty). */
    private fun fromProfile(own: Boolean, memberId: String): AchievementsActivity {
        // The profile activity only starts the intent. The test then builds AchievementsActivity
        // from that intent, so it runs under Robolectric's controller.
        val profile = openProfile(own, memberId)
        profile.findViewById<View>(com.solbetor.mobile.profile.R.id.profile_Achievements).performClick()
        idle()
        return Robolectric.buildActivity(AchievementsActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
    }

    /** The grid's rows as shown: a header's text, a cell's title and when it was collected. */
    private fun rows(list: RecyclerView): List<String> {
        // Without measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null. A header row yields its text; a cell
        // yields "title / collected".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map { position ->
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            row.findViewById<TextView>(R.id.achievementsGroupHeader)?.text?.toString()
                ?: (row.findViewById<TextView>(R.id.achievementTitle).text.toString() + " / " + row.findViewById<TextView>(R.id.achievementCollected).text)
        }
    }

    @Test
    fun theOwnAchievementsShowTheMembersGroupsAndATappedOneOpensOnItsDetails() {
        val activity = fromProfile(true, "")
        val list = activity.findViewById<RecyclerView>(R.id.achievementsRecyclerView)
        // Loading is asynchronous, so the test waits until the adapter has items.
        waitFor { list.adapter!!.itemCount > 0 }
        // Five positions: a header, two cells, a header, one cell.
        assertEquals(listOf("Price reporting", "First Report / Collected 2026-11-02", "Price Spotter / Collected 2026-12-05",
            "Challenges", "Early Bird / Collected 2026-12-10"), rows(list))

        // Adapter position 2 is the second cell under the first header. Its selected_position is 1
        // because headers are not counted among achievements.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.achievementImage).performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AchievementsDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("selected_position", -1))
        // visible() attaches the views so the pager creates its fragments, and getCurrentFragment
        // can return the shown page.
        val details = Robolectric.buildActivity(AchievementsDetailsActivity::class.java, intent).setup().visible().get()
        idle()
        val pager = details.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(1, pager.currentItem)
        val page = (pager.adapter as AchievementsPagerAdapter).getCurrentFragment().requireView()
        assertEquals("Price Spotter", page.findViewById<TextView>(R.id.achievementTitle).text.toString())
        assertEquals("25 prices reported!", page.findViewById<TextView>(R.id.congratulationsMessage).text.toString())
    }

    @Test
    fun aMemberWithoutAchievementsIsToldSo() {
        // Another member, here one without achievements: the error container appears and the grid
        // is hidden.
        val activity = fromProfile(false, "erin")
        val error = activity.findViewById<View>(R.id.listErrorContainer)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals("No achievements to show", activity.findViewById<TextView>(R.id.listerrorcontainer_message_text).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.achievementsRecyclerView).visibility)
    }
}
