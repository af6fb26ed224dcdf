/*
 * Robolectric tests for the profile's membership view, used on its own without an activity. A
 * member logs in through the members query provider, and the view is bound to a loyalty query
 * provider, a shared view model, the data manager delegate and a hand-driven lifecycle owner. The
 * location flag is set before the owner moves to RESUMED. The tests then poll until the view shows
 * the fuel rewards id or hides, and read back the id kept in the "data_manager" shared
 * preferences.
 */
package com.solbetor.mobile.profile.profileloggedin

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.profileloggedin.membership.MembershipView
import com.solbetor.mobile.profile.profileloggedin.membership.MembershipViewModel
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberQueryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.waitFor
import unnamed.LoyaltyQueryProvider

/** The profile's membership section: the signed-in member's fuel rewards id from the loyalty service. */
@RunWith(RobolectricTestRunner::class)
class MembershipSectionTest {
    @get:Rule
    val services = LocalWebServices()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A bare lifecycle owner whose registry the test moves by hand, so the view's observers stay
     * inactive until the state is set to RESUMED.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val viewModel = MembershipViewModel()

    /**
     * blockingGet makes the login finish before binding. RESUMED is set last, after the location
     * flag, so the observers receive the flag's current value when they become active.
     */
    private fun show(member: String, password: String, locationSet: Boolean): MembershipView {
        MemberQueryProvider().login(member, password).blockingGet()
        val view = MembershipView(context)
        view.bindPresenter(LoyaltyQueryProvider(), viewModel, AppComponent.getInstance().dataManagerDelegate, owner)
        viewModel.isLocationSet.value = locationSet
        owner.registry.currentState = Lifecycle.State.RESUMED
        return view
    }

    /**
     * Reads the id stored in the data manager preferences file; null means nothing was stored.
     */
    private fun storedId() = context.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
        .getString("fuel_rewards_member_id", null)

    @Test
    fun anEnrolledMembersFuelRewardsIdIsShownAndKept() {
        val view = show("ann", "secret", locationSet = true)
        val id = view.findViewById<TextView>(R.id.profileFuelRewardsAltId)

        waitFor { id.text.toString() == "FR-4471" }
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("FR-4471", storedId())
    }

    @Test
    fun aMemberNotEnrolledWithoutLocationSeesNoMembership() {
        val view = show("erin", "secret2", locationSet = false)

        // The test polls for GONE instead of asserting at once, because the loyalty lookup answers
        // off the test thread.
        waitFor { view.visibility == View.GONE }
        assertNull(storedId())
        assertNull(viewModel.altId)
    }
}
