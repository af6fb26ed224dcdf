/*
 * Robolectric test that builds the leaderboard description screen from its own intent factory. It
 * checks that setup wired a presenter, that the activity is its own analytics source and that the
 * action bar reads "Leaderboard". It then clicks the close button and expects the activity to be
 * finishing.
 */
package com.solbetor.mobile.profile.leaderboard

import android.widget.ImageView
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.leaderboard.description.LeaderboardDescriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LeaderboardDescriptionActivityTest {
    @Test
    fun showsInfoAndClosesOnTheCloseButton() {
        // setup() takes the activity through create, start and resume, so its views and action bar
        // exist before any assertion reads them.
        val activity = Robolectric.buildActivity(LeaderboardDescriptionActivity::class.java,
            LeaderboardDescriptionActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        assertNotNull(activity.presenter)
        assertSame(activity, activity.getAnalyticsSource())
        assertEquals("Leaderboard", activity.supportActionBar?.title)
        activity.findViewById<ImageView>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
    }
}
