/*
 * Checks the inbox screens using the local services and the Airship SDK's channel. An empty inbox
 * opened through the app's inbox deep link shows the no-messages view. Message screens opened for
 * ids the inbox does not hold finish at once, and a message sent to the channel opens from its
 * view-message link. The last test follows one message from the main screen's unread badge,
 * through the drawer's inbox row and the message list, to the message screen, which marks it read.
 */
package com.solbetor.mobile.profile.inbox

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.common.utils.UrbanAirshipUtils
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.profile.R
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InboxActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule val services = servers.LocalWebServices()

    @Test
    fun anEmptyInboxShowsTheNoMessagesView() {
        // as the drawer's inbox row opens it: the app's inbox deep link
        val intent = com.solbetor.mobile.common.di.MainDeepLinkDelegate(com.solbetor.mobile.common.di.ServiceLocator.get().intentDelegate,
            com.solbetor.mobile.common.di.ServiceLocator.get().getDataManagerDelegate())
            .getDeepLinkIntent(app, "solbetor://inbox")!!
        val activity = Robolectric.buildActivity(InboxListActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noMessagesScrollView).visibility)
        assertEquals("You have no messages", activity.findViewById<TextView>(R.id.noMessagesText).text.toString())
        // With no messages, the message-center fragment is not added at all.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("message_center"))
    }

    @Test
    fun aMessageTheInboxDoesNotHoldClosesTheMessageScreen() {
        // Both entry points are covered: an id passed as an extra, and a message: URI with the
        // view-message action. An unknown id finishes the screen in each case.
        val byExtra = Robolectric.buildActivity(InboxMessageActivity::class.java,
            InboxMessageActivity.createIntent(app, "m1")).setup().get()
        assertTrue(byExtra.isFinishing)

        val byLink = Intent(UrbanAirshipUtils.Keys.viewMessageAction(), Uri.parse("message:m2"), app, InboxMessageActivity::class.java)
        assertTrue(Robolectric.buildActivity(InboxMessageActivity::class.java, byLink).setup().get().isFinishing)
    }

    @Test
    fun aMessageJustDeliveredOpensFromItsLink() {
        // The message goes to this device's Airship channel id, and the returned id becomes the
        // message: link.
        val id = services.server.sendInboxMessage(UAirship.shared().channel.id, "Prices fall Friday", "Fill up Friday morning.")
        val link = Intent(UrbanAirshipUtils.Keys.viewMessageAction(), Uri.parse("message:$id")).setPackage(app.packageName)
        // Resolving the implicit link through the package manager checks which activity it is
        // routed to, and that activity is then built.
        val opened = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        val message = Robolectric.buildActivity(InboxMessageActivity::class.java, link.setClassName(app, opened)).setup().get()
        assertFalse(message.isFinishing)
        // the title shows in the screen's action bar, the message below it
        assertTrue(message.supportActionBar!!.isShowing)
        assertEquals("Prices fall Friday", message.supportActionBar!!.title.toString())
    }

    @Test
    fun aMessageOnTheServerShowsWithTheBadgeAndOpeningItReadsIt() {
        services.server.sendInboxMessage(UAirship.shared().channel.id, "Prices fall Friday", "Fill up Friday morning.")
        val main = openMainScreen()
        // the main screen's count manager fetches the inbox from the local Airship service: the drawer's badge shows 1
        val count = main.liveDataManager.unreadInboxCountLiveData()
        // Polls the main looper for up to five seconds until the unread count reaches one, because
        // the inbox fetch finishes after the screen opens.
        val end = System.currentTimeMillis() + 5000
        while (count.value != 1 && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper()
        val badge = main.findViewById<ViewGroup>(R.id.inboxBadgeContainer)
        assertEquals(View.VISIBLE, badge.visibility)
        // The count text is the badge container's last child.
        assertEquals("1", (badge.getChildAt(badge.childCount - 1) as TextView).text.toString())

        // the drawer's inbox row opens the inbox, which lists the message; a tap opens it in the message screen
        main.findViewById<View>(R.id.secondRow).performClick()
        // The drawer tap may record other starts first. The sequence pops started intents until
        // the inbox list's intent appears, and first throws if none does.
        val listIntent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == InboxListActivity::class.java.name }
        val list = Robolectric.buildActivity(InboxListActivity::class.java, listIntent).setup().get()
        // The message-center fragment's first child holds one TextView row per message.
        val rows = ((list.supportFragmentManager.findFragmentByTag("message_center")!!.view as ViewGroup).getChildAt(0) as ViewGroup)
        val row = rows.getChildAt(0) as TextView
        assertEquals(1 to "Prices fall Friday", rows.childCount to row.text.toString())
        row.performClick()
        val open = shadowOf(list).nextStartedActivity
        // The row starts an intent that resolves to the message screen. Setting the class
        // explicitly lets Robolectric build that screen from it.
        assertEquals(InboxMessageActivity::class.java.name, app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        val message = Robolectric.buildActivity(InboxMessageActivity::class.java, open.setClassName(app, InboxMessageActivity::class.java.name)).setup().get()
        assertEquals("Prices fall Friday", message.title.toString())
        assertEquals("Fill up Friday morning.", (message.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.view as TextView).text.toString())
        // shown, it is read: the count drops and the badge goes
        assertEquals(0, count.value)
        assertEquals(View.GONE, badge.visibility)
    }
}
