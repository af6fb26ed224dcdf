/*
 * Shared helpers and Robolectric tests for the profile screen. signInAnn logs a member in with the
 * members service and stores a matching member in the data manager. openProfile builds the profile
 * activity from the app's own profile intent, then polls with the main looper idled until the view
 * state is SUCCESS or ERROR. The tests sign in before each case and cover the own profile opened
 * from the main screen's drawer, another member's profile, and a stopped server.
 */
package com.solbetor.mobile.profile.profileloggedin

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.win.achievements.AchievementsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** ann signs in with the members service (which then answers for her) and the app keeps her as the member. */
fun signInAnn() {
    MemberQueryProvider().login("ann", "secret").blockingGet()
    // The stored member is parsed from a minimal JSON that carries only General.MemberId.
    AppComponent.getInstance().dataManagerDelegate.setMember(GsonInstances.gson.fromJson("""{"General": {"MemberId": "ann"}}""", WsMember::class.java))
}

/** The profile of [memberId] (the signed-in member's own when empty) opened as the app opens a profile, loaded or failed. */
fun openProfile(own: Boolean, memberId: String): ProfileActivity {
    // createProfileIntent on the intent delegate builds the extras the same way the app does, so
    // the activity reads its own-profile flag and member id as it would in use.
    val activity = Robolectric.buildActivity(ProfileActivity::class.java,
        AppComponent.getInstance().intentDelegate.createProfileIntent(RuntimeEnvironment.getApplication(), own, memberId)).setup().get()
    val state = activity.profileViewModel.get().viewState
    // It returns on either end state, so each caller must assert which one it expected.
    waitFor { shadowOf(Looper.getMainLooper()).idle(); state.value == ViewState.SUCCESS || state.value == ViewState.ERROR }
    return activity
}

/** The current profile screen, opened as the app opens a member's profile, on the local members service. */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    @get:Rule
    val services = LocalWebServices()

    @Before
    fun signIn() = signInAnn()

    private fun open(own: Boolean, memberId: String) = openProfile(own, memberId)

    @Test
    fun theDrawersMemberRowOpensTheOwnProfileWithTheMembersEntriesRankAndFuelRewardsId() {
        val main = openMainScreen()
        val member = GsonInstances.gson.fromJson("""{"General": {"MemberId": "ann"}}""", WsMember::class.java)
        // Setting the current member and refreshing the drawer fills in the profile row before it
        // is clicked.
        main.dataManagerDelegate.setCurrentMember(member)
        main.refreshDrawer()
        main.findViewById<View>(R.id.profileRow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // what else the main screen started (its prompts) comes first
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == ProfileActivity::class.java.name }
        // The drawer row must ask for the own profile through this boolean extra, which defaults
        // to false when it is absent.
        assertTrue(intent.getBooleanExtra("IS_USER_LOOKING_AT_THEIR_PROFILE", false))
        // Under Robolectric, starting an activity only records the intent, so the captured intent
        // is replayed here into a newly built activity.
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        val state = activity.profileViewModel.get().viewState
        waitFor { state.value == ViewState.SUCCESS }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.profile_Entries).visibility)
        assertEquals("You have 5 entries in the next prize draw",
            activity.findViewById<TextView>(R.id.profileDrawEntriesButton).text.toString())
        val rankings = activity.findViewById<LinearLayout>(R.id.topRankings)
        assertEquals(1, rankings.childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.profile_Leaderboard).visibility)
        // The fuel rewards id arrives through its own request, so it is polled on its own even
        // after the main state is SUCCESS.
        waitFor { shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<TextView>(R.id.profileFuelRewardsAltId).text.toString() == "FR-4471" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.profileErrorContainer).visibility)
    }

    @Test
    fun anotherMembersProfileHidesTheLeaderboardAndItsAchievementsButtonOpensTheirs() {
        // Passing false opens a profile that is not the signed-in member's own, with "erin" as the
        // member to load.
        val activity = open(false, "erin")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.profile_Leaderboard).visibility)
        activity.findViewById<View>(R.id.profile_Achievements).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AchievementsActivity::class.java.name, started.component!!.className)
        // The achievements screen must receive the viewed member's id rather than the signed-in
        // member's.
        assertEquals("erin", started.getStringExtra("EXTRA_MEMBER_ID"))
    }

    @Test
    fun anUnreachableServiceShowsTheErrorInsteadOfTheLoading() {
        services.server.stop()
        // An empty id with own set to true opens the signed-in member's profile; with the server
        // stopped, openProfile returns once the state is ERROR.
        val activity = open(true, "")
        assertEquals(ViewState.ERROR, activity.profileViewModel.get().viewState.value)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.profileErrorContainer).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.profile_LoadingView).visibility)
    }
}
