/*
 * Checks the home feed's challenges section against the local server's three challenges, signed in
 * and signed out. openWithChallenges waits until the pager's adapter holds three pages, and cards
 * are then read as the pager's children by index. Signed in, the view-all button shows and each
 * card carries its title and progress bar, with the last card holding a view-all link. A card tap
 * logs Challenge_Clicked and starts the details screen for a result, and view all moves the
 * backstack to Challenges. Signed out, view all is hidden and a card tap logs a button click and a
 * sign-up prompt.
 */
package com.solbetor.mobile.home.ui.sections.challenges

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.win.challenges.details.ChallengesDetailsActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** The home feed's challenges section on the main screen: the challenges of the local server, a card each, then view all. */
@RunWith(RobolectricTestRunner::class)
class ChallengesHomeSectionTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Clears the in-memory analytics log before each test, so events() sees only what this test
     * logged.
     */
    @Before
    fun clearLog() = MemoryAnalyticsLog.clear()

    /**
     * Keeps only event entries, in the order they were logged, and returns their names.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    private fun MainActivity.pager() = findViewById<ViewPager>(R.id.home_challenges_section_pager)

    /**
     * Reads the pager's child at that index, which assumes its three cards are children in adapter
     * order.
     */
    private fun MainActivity.card(position: Int) = pager().getChildAt(position)

    private fun openWithChallenges(): MainActivity {
        val activity = openMainScreen()
        // The ?. calls let the wait start before the pager or its adapter exists. Three is the
        // number of challenges the local server gives.
        waitFor { activity.pager()?.adapter?.count == 3 }
        return activity
    }

    @Test
    fun aMembersChallengesOpenTheirScreen() {
        // Signs in before opening, so the screen starts as a member's.
        startAndSignIn("ann", "secret")
        val activity = openWithChallenges()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.component_challenges_view_all_button).visibility)
        val first = activity.card(0)
        assertEquals("Report 2 prices", first.findViewById<TextView>(R.id.home_challenges_card_title).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.home_challenges_card_line_progress_bar).visibility)
        // The third card, index 2, carries the view-all link.
        assertEquals(View.VISIBLE, activity.card(2).findViewById<View>(R.id.home_challenges_card_view_all).visibility)

        // A challenge's details: the details screen.
        first.findViewById<View>(R.id.home_challenges_card_layout).performClick()
        assertEquals("Challenge_Clicked", events().last())
        // Details open with startActivityForResult, so the check reads the started-for-result
        // record.
        assertEquals(ChallengesDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        // View all opens the challenges tab.
        activity.findViewById<View>(R.id.component_challenges_view_all_button).performClick()
        assertEquals("Challenges", activity.backstack.currentTag)
    }

    @Test
    fun shownChallengesMarkTheirSectionVisible() {
        val activity = openWithChallenges()
        // Walks up the pager's parents to the first ChallengesHomeSection that holds it.
        val section = generateSequence(activity.pager().parent) { it.parent }.filterIsInstance<ChallengesHomeSection>().first()
        assertTrue(section.isVisible)
    }

    @Test
    fun signedOutATapAsksToSignUp() {
        val activity = openWithChallenges()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.component_challenges_view_all_button).visibility)
        activity.card(1).findViewById<View>(R.id.home_challenges_card_layout).performClick()
        // The sign-up modal opens for the challenges (RegistrationModalActivityTest).
        assertEquals(listOf("Button_Clicked", "Signup_Prompt_Opened"), events().takeLast(2))
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }
            .any { it.component!!.className == "com.solbetor.ui.registerlogindialog.RegistrationModalActivity" })
    }
}
