/*
 * Binds a DrivesOptInPermissionsView, built on the Robolectric application, through
 * setPermissionState. Each test then checks which panel is visible, the text it shows, and the
 * callbacks a click reaches. Every callback, both the lambdas and the ResumeClickListener methods,
 * appends a tag to one clicks list, so a single list comparison checks which handlers ran and in
 * what order. The permission flag chooses between the permission prompt and the locked score card.
 * The type lambda, trip count, enable-drives flag, incentive and pay membership refine what each
 * panel shows.
 */
package com.solbetor.mobile.trips.home.view

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.trips.home.view.lockedScorecard.DrivesOptInPermissionsView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ResumeClickListener

/** The trip home's drives panel: the permission prompt for its state, or the locked savings score card. */
@RunWith(RobolectricTestRunner::class)
class DrivesOptInPermissionsViewTest {
    /**
     * Shared by every bind within a test; JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private val clicks = mutableListOf<String>()
    private val listener = object : ResumeClickListener {
        override fun onActionClicked() { clicks += "action" }
        override fun onGrantClicked() { clicks += "grant" }
        override fun onEnableClicked() { clicks += "enable" }
        override fun onTurnOnPermissionsClicked() { clicks += "turnOn" }
    }
    /**
     * Built once per test, then rebound by each bind call.
     */
    private val view = DrivesOptInPermissionsView(RuntimeEnvironment.getApplication())

    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun visible(id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The seen lambda receives the bound trip count, which is why the tests see entries like seen
     * 3 and seen 0.
     */
    private fun bind(type: TripsPermissionType, permission: Boolean, enableDrives: Boolean = false, trips: Int = 0,
                     incentive: String? = null, payMember: Boolean = false) =
        view.setPermissionState({ clicks += "info" }, { clicks += "seen $it" }, { type }, listener, trips, permission,
            enableDrives, { clicks += "viewed" }, incentive, payMember)

    @Test
    fun permissionPromptAsksForWhatIsMissing() {
        // With TurnOnType and a paid membership, the description ends with the incentive amount.
        bind(TurnOnType, permission = true, incentive = "$5", payMember = true)
        assertEquals(true, visible(R.id.tripsPermissionView))
        assertEquals(false, visible(R.id.savingsScoreLockedView))
        assertEquals("Your savings score is locked", text(R.id.title))
        assertEquals(true, text(R.id.description).endsWith("earn $5 GasBack."))
        view.findViewById<View>(R.id.actionButton).performClick()
        // viewed is recorded once in this test, ahead of the first button's callback; the later
        // binds add no further viewed entries.
        assertEquals(listOf("viewed", "turnOn"), clicks)

        // Without a paid membership the incentive isn't offered; each state's button asks for its own thing.
        bind(FilterSectionView, permission = true, incentive = "$5")
        assertEquals("Join Drives to record your trips and see your savings score.", text(R.id.description))
        view.findViewById<View>(R.id.actionButton).performClick()
        bind(GrantType, permission = true)
        view.findViewById<View>(R.id.actionButton).performClick()
        // SignInType's button reads Sign in yet reaches onEnableClicked, as the final list shows;
        // FilterSectionView reaches onActionClicked and GrantType reaches onGrantClicked.
        bind(SignInType, permission = true)
        assertEquals("Sign in", text(R.id.actionButton))
        view.findViewById<View>(R.id.actionButton).performClick()
        assertEquals(listOf("viewed", "turnOn", "action", "grant", "enable"), clicks)
    }

    @Test
    fun lockedScoreCardCountsDrivesOrOffersToEnableThem() {
        // Without permission the locked card shows; a nonzero count with drives not enabled shows
        // the trip-count layout.
        bind(TurnOnType, permission = false, trips = 3)
        assertEquals(false, visible(R.id.tripsPermissionView))
        assertEquals(true, visible(R.id.savingsScoreLockedView))
        assertEquals(true, visible(R.id.tripCountLayout))
        assertEquals(false, visible(R.id.defaultLayout))
        assertEquals("Keep driving", text(R.id.startDrivingText))
        // Here seen gets 3, the bound count, and the info icon adds info after it.
        view.findViewById<View>(R.id.infoIcon).performClick()
        assertEquals(listOf("seen 3", "info"), clicks)

        // enableDrives swaps the trip-count layout for the default layout with its enable button;
        // the count here is the default 0.
        bind(TurnOnType, permission = false, enableDrives = true)
        assertEquals(true, visible(R.id.defaultLayout))
        assertEquals(false, visible(R.id.tripCountLayout))
        view.findViewById<View>(R.id.enableDrivesButton).performClick()
        assertEquals(listOf("seen 3", "info", "seen 0", "enable"), clicks)

        // A zero count changes the prompt to Start driving.
        bind(TurnOnType, permission = false, trips = 0)
        assertEquals("Start driving", text(R.id.startDrivingText))
    }
}
