/*
 * Opens ChallengesDetailsActivity with the intent that intentDelegate builds from two challenges
 * parsed from JSON. A start position and the "Home" analytics context go with it. The position
 * chooses the page the pager starts on. Only the second challenge carries a hint button; its
 * target URI leads to SettingsActivity and the details screen finishes.
 */
package com.solbetor.mobile.win.challenges

import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.reflect.TypeToken
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.ChallengesDetailsInfo
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.profile.settings.SettingsActivity
import com.solbetor.mobile.win.challenges.details.ChallengesDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** A challenge's details, as the home challenges section opens them: a page per challenge, its button's link. */
@RunWith(RobolectricTestRunner::class)
class ChallengesDetailsActivityTest {
    /**
     * Only the second challenge has Hint.Button, with a TargetUri and a click analytics event.
     */
    private val json = """[{"ChallengeId": 1, "GroupShortTitle": "Daily", "Title": "Report 2 prices", "Points": 50, "PointsBackgroundColor": "#1E88E5"},
        {"ChallengeId": 2, "GroupShortTitle": "Weekly", "Title": "Report 10 prices", "Points": 300, "PointsBackgroundColor": "#1E88E5",
         "Hint": {"Text": "Open the settings", "Button": {"Text": "Go", "TargetUri": "solbetor://settings",
         "ClickAnalyticsEvent": {"Name": "Challenge_Clicked", "KeyValuePairs": {"Challenge": "2"}}}}}]"""

    private fun open(position: Int): ChallengesDetailsActivity {
        val info = ChallengesDetailsInfo().apply {
            // The TypeToken gives Gson the MutableList<WsChallenge> type that setChallenges takes.
            setChallenges(GsonInstances.gson.fromJson(json, object : TypeToken<MutableList<WsChallenge>>() {}.type))
        }
        // The position chooses the starting page; "Home" becomes analyticsContext.
        val intent = AppComponent.getInstance().intentDelegate.createChallengeDetailIntent(RuntimeEnvironment.getApplication(), info, position, "Home")
        return Robolectric.buildActivity(ChallengesDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun theChallengeTappedShowsAmongTheOthersAndItsButtonOpensItsLink() {
        val activity = open(1)
        val pager = activity.findViewById<ViewPager>(R.id.challengesDetailsViewPager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals("Home", activity.analyticsContext)
        val page = pager.getChildAt(0) // the pager makes the current page first
        assertEquals("Report 10 prices", page.findViewById<TextView>(R.id.detailsTitle).text.toString())
        // Clicking starts SettingsActivity and finishes the details screen.
        page.findViewById<Button>(R.id.detailsButton).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backReturnsTheDetailsResult() {
        val activity = open(0)
        // Back sets result code 11565.
        activity.onBackPressed()
        assertEquals(11565, shadowOf(activity).resultCode)
    }
}
