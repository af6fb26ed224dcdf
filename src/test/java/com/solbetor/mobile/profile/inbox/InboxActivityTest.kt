package com.solbetor.mobile.profile.inbox

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.utils.UrbanAirshipUtils
import com.solbetor.mobile.profile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InboxActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anEmptyInboxShowsTheNoMessagesView() {
        // as the drawer's inbox row opens it: the app's inbox deep link
        val intent = com.solbetor.mobile.common.di.MainDeepLinkDelegate(com.solbetor.mobile.common.di.ServiceLocator.get().intentDelegate)
            .getDeepLinkIntent(app, "solbetor://inbox")!!
        val activity = Robolectric.buildActivity(InboxListActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noMessagesScrollView).visibility)
        assertEquals("You have no messages", activity.findViewById<TextView>(R.id.noMessagesText).text.toString())
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("message_center"))
    }

    @Test
    fun aMessageTheInboxDoesNotHoldClosesTheMessageScreen() {
        val byExtra = Robolectric.buildActivity(InboxMessageActivity::class.java,
            InboxMessageActivity.createIntent(app, "m1")).setup().get()
        assertTrue(byExtra.isFinishing)

        val byLink = Intent(UrbanAirshipUtils.Keys.viewMessageAction(), Uri.parse("message:m2"), app, InboxMessageActivity::class.java)
        assertTrue(Robolectric.buildActivity(InboxMessageActivity::class.java, byLink).setup().get().isFinishing)
    }
}
