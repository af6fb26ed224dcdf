/*
 * Robolectric test that signs a member in and opens another member's profile through the shared
 * openProfile helper against the local services rule. It checks that the toolbar shows the loaded
 * member's id and home city as the service returned them.
 */
package com.solbetor.mobile.profile.profileloggedin.toolbar

import android.widget.TextView
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.profileloggedin.openProfile
import com.solbetor.mobile.profile.profileloggedin.signInAnn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The current profile's app bar: its toolbar follows the member the screen loaded from the local members service. */
@RunWith(RobolectricTestRunner::class)
class ProfileLoggedInToolbarTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun anotherMembersProfileShowsTheirIdAndHomeAreaInTheToolbar() {
        signInAnn()
        // Passing false opens a profile that is not the signed-in member's own.
        val activity = openProfile(false, "erin")
        assertEquals("erin", activity.findViewById<TextView>(R.id.toolbar_profile_logged_in_member_id).text.toString())
        assertEquals("Ottawa", activity.findViewById<TextView>(R.id.toolbar_profile_logged_in_member_city).text.toString())
    }
}
