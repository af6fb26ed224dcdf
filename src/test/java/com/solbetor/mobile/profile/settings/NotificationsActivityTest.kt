/*
 * Robolectric tests for the email notifications screen against the local services rule, with a
 * member stored in the data manager before each test. open builds the activity and polls until its
 * fragment holds subscriptions. A test then changes a checkbox or leaves it alone, presses back,
 * and reads what the local server holds for the member. A changed box must be saved with the other
 * subscriptions and the email kept; an unchanged screen must send no subscriptions at all.
 */
package com.solbetor.mobile.profile.settings

import android.os.Looper
import android.widget.CheckBox
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.settings.notifications.NotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The member's email notifications: loaded with the member, saved with the profile on leaving. */
@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Only the member is stored here; unlike the profile tests, no login is made.
     */
    @Before
    fun signIn() = AppComponent.getInstance().dataManagerDelegate.setMember(GsonInstances.gson.fromJson("""{"General": {"MemberId": "ann"}}""", WsMember::class.java))

    private fun open(): NotificationsActivity {
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java,
            NotificationsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The checkboxes only reflect the member once subscriptions are non-null, so asserting
        // earlier would read their initial state.
        waitFor { activity.notificationsFragment.getSubscriptions() != null }
        return activity
    }

    @Test
    fun aCheckedNotificationIsSavedOnLeaving() {
        val activity = open()
        val price = activity.findViewById<CheckBox>(R.id.priceNotifications)
        assertFalse(price.isChecked)
        price.isChecked = true
        activity.onBackPressed()
        // Finishing is polled here, so the server assertions below run only after the activity has
        // finished.
        waitFor { activity.isFinishing }
        val subscriptions = services.server.member("ann").getAsJsonObject("Subscriptions")
        assertTrue(subscriptions.get("Price").asBoolean)
        assertFalse(subscriptions.get("Promo").asBoolean)
        // The email must come through the save unchanged, alongside the new subscriptions.
        assertEquals("ann@example.com", services.server.member("ann").get("Email").asString)
    }

    @Test
    fun unchangedNotificationsAreNotSent() {
        val activity = open()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // When nothing was changed, the member record on the server has no Subscriptions key at
        // all.
        assertFalse(services.server.member("ann").has("Subscriptions"))
    }
}
