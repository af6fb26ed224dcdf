/*
 * Opens the main screen on the local web services with location granted, switches its bottom bar
 * to item 2 and checks the Win tab's pager, for a signed-in member and for a guest. Picking a page
 * moves the main screen's backstack tag to that page's name; the helpers wait on that tag, then
 * find the page among the pager's children by its type. Data from the services arrives out of step
 * with the test, so each check that depends on it polls with waitFor. A country of AU, stored
 * before opening, drops the prize draw page.
 */
package com.solbetor.mobile.main.ui.wingas

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.profile.profileloggedin.signInAnn
import com.solbetor.mobile.win.challengelist.ChallengeListView
import com.solbetor.mobile.win.challenges.ChallengeCardView
import com.solbetor.mobile.win.points.FilterSectionView
import com.solbetor.mobile.win.prizedraw.PrizeDrawView
import com.solbetor.ui.registerlogindialog.RegistrationModalActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** The main screen's Win tab, as the bottom bar opens it, on the local web services. */
@RunWith(RobolectricTestRunner::class)
class WinTabTest {
    /**
     * As a rule, the services start and stop around each test.
     */
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    private fun openWinTab(member: Boolean = true): WinGasView {
        // Location is granted, and a last known GPS fix stamped with the current time is set,
        // before the main screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        // Only a member is signed in; member = false opens the tab as a guest.
        if (member) signInAnn()
        val activity = openMainScreen()
        activity.navigation!!.setCurrentItem(2)
        // Every test passes this check, AU included, so the Win tab's first tag is PrizeDraw even
        // where the pager has no prize draw page.
        assertEquals("PrizeDraw", activity.backstack.currentTag)
        val container = activity.findViewById<FrameLayout>(R.id.win_content)
        assertEquals(View.VISIBLE, container.visibility)
        // The tab's view must be the container's first child; any other view fails the cast.
        return container.getChildAt(0) as WinGasView
    }

    /** The page at [position] picked as a swipe or a tab's tap picks it: it becomes the main screen's content. */
    private inline fun <reified T : View> WinGasView.page(position: Int): T {
        val pager = findViewById<ViewPager>(R.id.winPages)
        pager.currentItem = position
        // The tag names follow the three-page order, so position 0 waits for PrizeDraw, 1 for
        // Challenges and 2 for Points; in the AU layout the positions shift, which is why that
        // test calls pageOf directly.
        waitFor { (context as MainActivity).backstack.currentTag == listOf("PrizeDraw", "Challenges", "Points")[position] }
        return pager.pageOf()
    }

    /** The pager's page of type [T], once laid out. */
    private inline fun <reified T : View> ViewPager.pageOf(): T {
        // A ViewPager also keeps the pages next to the current one as children, in no fixed order,
        // so the page is found by type; single() fails if two children share that type.
        waitFor { (0 until childCount).map(::getChildAt).any { it is T } }
        return (0 until childCount).map(::getChildAt).filterIsInstance<T>().single()
    }

    private fun cardTitles(page: View): List<String> {
        val rows = page.findViewById<RecyclerView>(R.id.challengeListRows)
        // The rows are measured 1000 wide with an unspecified height and laid out in a 1000 by
        // 6000 box so the list binds its cards; only the cards that fit in that height are read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        rows.layout(0, 0, 1000, 6000)
        return (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<ChallengeCardView>().map { it.challenge.title }
    }

    @Test
    fun theWinTabShowsItsPagesWithTheChallengesAndTheMembersPoints() {
        val tab = openWinTab()
        val tabs = tab.findViewById<TabLayout>(R.id.winTabs)
        // The tab labels in order, with the prize draw first for this country.
        assertEquals(listOf("Prize draw", "Challenges", "Points"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // the prize draw first: the member's entries, the draw's title and the recent winners
        val draw = tab.page<PrizeDrawView>(0)
        // The member's count, 5, is the same figure the Points page states below.
        waitFor { draw.findViewById<TextView>(R.id.entriesAvailableValue).text.toString() == "5" }
        assertEquals("Win \$100 in gas", draw.findViewById<TextView>(R.id.prizeTitleTextView).text.toString())
        waitFor { draw.findViewById<LinearLayout>(R.id.recentWinnersLayout).childCount == 3 }

        val challenges = tab.page<ChallengeListView>(1)
        waitFor { cardTitles(challenges) == listOf("Report 2 prices", "Report 10 prices") }
        assertEquals(View.GONE, challenges.findViewById<View>(R.id.challengeListError).visibility)

        val points = tab.page<FilterSectionView>(2)
        waitFor { points.findViewById<TextView>(R.id.profileDrawEntriesButton).text.toString() == "You have 5 entries in the next prize draw" }
    }

    /** A guest's prize draw: the draw and its winners, no entries, signing up as its entry action; no error. */
    @Test
    fun aGuestsPrizeDrawShowsTheDrawWithSigningUpToWin() {
        val draw = openWinTab(member = false).page<PrizeDrawView>(0)
        waitFor { draw.findViewById<LinearLayout>(R.id.recentWinnersLayout).childCount == 3 }
        assertEquals("Win \$100 in gas", draw.findViewById<TextView>(R.id.prizeTitleTextView).text.toString())
        assertEquals(View.GONE, draw.findViewById<View>(R.id.prizeDrawError).visibility)
        val signUp = draw.findViewById<TextView>(R.id.continueWithEntriesButton)
        assertEquals("Sign up to win gas", signUp.text.toString())
        signUp.performClick()
        // The registration screen is started from the main activity, so it is read from that
        // activity's shadow.
        assertEquals(RegistrationModalActivity::class.java.name, shadowOf(draw.context as MainActivity).nextStartedActivity.component!!.className)
    }

    /** A guest who signs in on the password screen while the Win tab is open: the prize draw is read again for them. */
    @Test
    fun aGuestWhoSignsInGetsTheirPrizeDraw() {
        val draw = openWinTab(member = false).page<PrizeDrawView>(0)
        // Waiting for the guest's text first means the 5 read after sign-in comes from a second
        // read of the draw, not the first.
        waitFor { draw.findViewById<TextView>(R.id.continueWithEntriesButton).text.toString() == "Sign up to win gas" }
        startAndSignIn("ann", "secret")
        waitFor { draw.findViewById<TextView>(R.id.entriesAvailableValue).text.toString() == "5" }
    }

    /** Australia has no prize draw: the tab's first page is the challenges, where the Win tab opens. */
    @Test
    fun inAustraliaTheTabHasNoPrizeDrawAndOpensOnTheChallenges() {
        // commit() writes the country at once, before openWinTab builds the main screen.
        app.getSharedPreferences("data_manager", android.content.Context.MODE_PRIVATE).edit().putString("country", "AU").commit()
        val tab = openWinTab()
        val tabs = tab.findViewById<TabLayout>(R.id.winTabs)
        assertEquals(listOf("Challenges", "Points"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = tab.findViewById<ViewPager>(R.id.winPages)
        // The pager opens on position 0, which here is the challenges.
        assertEquals(0, pager.currentItem)
        val challenges = pager.pageOf<ChallengeListView>()
        waitFor { cardTitles(challenges).size == 2 }
    }
}
