/*
 * Drives the support chat end to end against the shared local server. An agent message pushed to
 * the user's chat socket must show up as a messaging-style notification. A reply sent through that
 * notification's remote input must reach the server and be stored locally as synced. Each
 * notification's reply and tap intents must carry their own ticket id, and a chat started from the
 * view model must be posted as a report tagged as chat. Every test first starts the SDK for one
 * user and reads that user's server id, which is the key for the socket lookups and for
 * agentWrites.
 */
package com.syvinor.shake

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.NewChatViewModel
import com.syvinor.shake.internal.NotificationReceiver
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.ui.ChatLauncherActivity
import com.syvinor.shake.ui.ShakeActivity
import org.robolectric.Robolectric
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The support chat: the chat socket, incoming messages as notifications, replies, and a new chat. */
@RunWith(RobolectricTestRunner::class)
class ShakeChatTest {
    private val server = ShakeServer.shared
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var userId: String

    @Before
    fun start() {
        startShake(app, "driver-7")
        // Both !! fail the setup unless starting the SDK with a user id left a stored user with a
        // server id. Every socket and ticket lookup below is keyed by it.
        userId = ServiceLocator.userRepository.getUser()!!.userId!!
    }

    /** An agent writes to the user's new ticket; returns the ticket's id and the notification shown. */
    private fun agentWritesAndItIsNotified(): Pair<String, Notification> {
        // The server sends ticket_chat_added only to sockets that have joined the /mobile
        // namespace, so writing before the join would leave no notification to wait for.
        waitFor { server.sockets.containsKey(userId) }
        // The server matches a ticket by user and title, opening it if needed. On an empty server
        // this returns ticket-1.
        val ticketId = server.agentWrites(userId, "Refund", "We sent your refund")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        // Only the first notification is taken, which is the Refund one as long as this runs
        // before any other agent write.
        return ticketId to notifications.allNotifications[0]
    }

    @Test
    fun agentMessageArrivesOverTheSocketAsNotificationAndReplyGoesBack() {
        val (ticketId, shown) = agentWritesAndItIsNotified()
        // The conversation title must be the ticket title, and the last message must be the
        // agent's text.
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shown)!!
        assertEquals("Refund", style.conversationTitle)
        assertEquals("We sent your refund", style.messages.last().text)
        // The ticket holds only the agent message here, so the reply later shows up as a new row.
        assertEquals(1, ServiceLocator.database.getChatMessagesForTicket(ticketId).size)

        // The reply intent is built by hand the way the system fills it: the ticket_id extra plus
        // a RemoteInput result under key_text_reply, the key the test expects the receiver to
        // read.
        val reply = Intent(app, NotificationReceiver::class.java).putExtra("ticket_id", ticketId)
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("key_text_reply").build()), reply,
            Bundle().apply { putCharSequence("key_text_reply", "Thanks!") })
        NotificationReceiver().onReceive(app, reply) // as the system does: a new receiver for each broadcast
        // The server stores replies in messages, so this proves the reply went out. The next wait
        // proves it was also stored locally with synced == 1.
        waitFor { server.messages.any { it["message"].asString == "Thanks!" } }
        waitFor { ServiceLocator.database.getChatMessagesForTicket(ticketId).any { it.body == "Thanks!" && it.synced == 1 } }
    }

    @Test
    fun eachChatNotificationsReplyGoesToItsOwnTicket() {
        // This gives two separate tickets, because the server matches by user and title and the
        // titles differ.
        val (refundId, _) = agentWritesAndItIsNotified()
        val fuelId = server.agentWrites(userId, "Fuel points", "Your points are in")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Notifications are found by conversation title rather than by position, so their order
        // does not matter.
        fun titled(title: String) = notifications.allNotifications.firstOrNull {
            NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it)?.conversationTitle == title
        }
        waitFor { titled("Fuel points") != null }

        // The first action's pending intent is taken as the reply action. Its saved intent must
        // carry the id of its own ticket, so a reply in one chat cannot land in the other.
        val refundReply = shadowOf(titled("Refund")!!.actions[0].actionIntent).savedIntent
        assertEquals(refundId, refundReply.getStringExtra("ticket_id"))
        val fuelReply = shadowOf(titled("Fuel points")!!.actions[0].actionIntent).savedIntent
        assertEquals(fuelId, fuelReply.getStringExtra("ticket_id"))
    }

    @Test
    fun tappingTheChatNotificationOpensThatTicketsChat() {
        val (ticketId, shown) = agentWritesAndItIsNotified()
        // This is the intent that tapping the notification would fire.
        val tap = shadowOf(shown.contentIntent).savedIntent

        // The launcher only forwards, so it must already be finishing right after setup.
        val launcher = Robolectric.buildActivity(ChatLauncherActivity::class.java, tap).setup().get()
        assertTrue(launcher.isFinishing)
        var opened: Intent? = null
        // This polls because the start can come after setup returns. The assignment inside the
        // lambda keeps the found intent for the checks below.
        waitFor { opened = shadowOf(app).nextStartedActivity; opened != null }
        assertEquals(ShakeActivity::class.java.name, opened!!.component?.className)
        // With -1 as the default, a missing shakeScreen extra fails the check instead of matching
        // by chance.
        assertEquals(3, opened!!.getIntExtra("shakeScreen", -1))
        assertEquals(ticketId, opened!!.getStringExtra("ticketId"))
    }

    @Test
    fun newChatOpensATicketOnTheServer() {
        // With no screenshot or video, generating the report captures nothing from the screen. The
        // new chat is opened from this report.
        val report = runBlocking { ServiceLocator.shakeReportGenerator.generate(withScreenshot = false, withVideo = false) }.shakeReport!!
        // A fresh ViewModelStore gives a model that is not attached to any activity, and the
        // factory hands it the report.
        val model = ViewModelProvider(ViewModelStore(), ServiceLocator.newChatViewModelFactory(report))[NewChatViewModel::class.java]
        // The test waits until the model has published messages, so startChat runs on a loaded
        // model.
        waitFor { model.messages.value != null }

        model.startChat("Where is my refund?")

        // sentMessage holds the id of the ticket opened for the chat once the server has answered.
        waitFor { model.sentMessage.value != null }
        val ticketId = model.sentMessage.value!!
        // single() also checks that the chat was posted as exactly one report. The chat tag and
        // the chat_message field set it apart from an ordinary report.
        val sent = server.reports.single()
        assertEquals("Where is my refund?", sent["chat_message"].asString)
        assertTrue(sent["tags"].asJsonArray.any { it.asString == "chat" })
        // The locally stored ticket must take the first message as its title.
        assertEquals("Where is my refund?", runBlocking { ServiceLocator.chatRepository.getTicket(ticketId) }!!.title)
    }
}
