/*
 * Robolectric tests for the points screen, each running against the local web services rule and
 * started with a plain explicit intent. Every test signs a member in first, builds the activity,
 * then polls its profile view model's view state until it settles, draining the main looper on
 * each poll. The success case checks the entries text, a single ranking row, the statistics rows
 * and the click through to achievements. The failure case stops the server before launch and
 * expects the error container to show.
 */
package com.solbetor.mobile.profile.points

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.profileloggedin.ViewState
import com.solbetor.mobile.profile.profileloggedin.signInAnn
import com.solbetor.mobile.win.achievements.AchievementsActivity
import org.junit.Assert.assertEquals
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

/** The points screen (reached through the manifest) on the local members service. */
@RunWith(RobolectricTestRunner::class)
class PointsActivityTest {
    /**
     * This is a JUnit rule, so the services are set up around each test, and the tests reach its
     * server through this property.
     */
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun showsTheSignedInMembersEntriesRankAndStatisticsAndOpensTheirAchievements() {
        // The member is signed in before the activity is built, so the member is already in place
        // when setup starts the screen's loading.
        signInAnn()
        val activity = Robolectric.buildActivity(PointsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PointsActivity::class.java)).setup().get()
        val state = activity.profileViewModel.get().viewState
        // The looper is idled on every poll so that posted LiveData updates and UI work actually
        // run; without it the state could stay on its earlier value.
        waitFor { shadowOf(Looper.getMainLooper()).idle(); state.value == ViewState.SUCCESS }
        assertEquals("You have 5 entries in the next prize draw",
            activity.findViewById<TextView>(R.id.profileDrawEntriesButton).text.toString())
        assertEquals(1, activity.findViewById<LinearLayout>(R.id.topRankings).childCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.profileErrorContainerView).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.achievementsView).visibility)
        val statistics = activity.findViewById<View>(R.id.profileStatisticsView)
        assertTrue(statistics.findViewById<LinearLayout>(R.id.statistics_rows).childCount > 0)
        assertEquals(View.VISIBLE, statistics.visibility)

        activity.findViewById<View>(R.id.achievementsView).performClick()
        // Idling lets the work posted by the click run before the next started activity is read
        // back.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AchievementsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnreachableServiceShowsTheError() {
        signInAnn()
        // The server is stopped before the activity exists, so the load made during setup cannot
        // reach it and the test waits for ERROR instead.
        services.server.stop()
        val activity = Robolectric.buildActivity(PointsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PointsActivity::class.java)).setup().get()
        val state = activity.profileViewModel.get().viewState
        waitFor { shadowOf(Looper.getMainLooper()).idle(); state.value == ViewState.ERROR }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.profileErrorContainerView).visibility)
    }
}
