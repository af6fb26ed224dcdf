/*
 * Tests drive ShakeActivity, the SDK's screen, either from a simulated shake over the app's main
 * screen or from an explicit intent. They click through its views and check what reaches
 * ShakeServer.shared. Each test first registers and syncs the user driver-7 through startShake.
 * shake() feeds accelerometer readings and returns the intent the SDK started, which the tests
 * then build into a live activity. Because results arrive asynchronously, every check that depends
 * on background or main-looper work goes through waitFor.
 */
package com.syvinor.shake.ui

import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.hardware.Sensor
import android.hardware.SensorManager
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.shake.R
import com.syvinor.shake.Shake
import com.syvinor.shake.ShakeServer
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.startShake
import com.syvinor.shake.waitFor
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor

/** The SDK's screen: a shake on an app screen opens the new ticket, which is sent to the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class ShakeActivityTest {
    /**
     * The rule starts the local web services around each test.
     */
    @get:Rule val services = servers.LocalWebServices()
    private val server = ShakeServer.shared
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // startShake clears the server, starts the SDK and waits until driver-7 is synced, so
        // every test begins with a registered user.
        startShake(app, "driver-7")
        // The shadow MimeTypeMap knows only the mappings added to it, so jpeg is mapped here for
        // the screenshot file.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpeg", "image/jpeg")
    }

    /** Shakes the phone over the app's main screen and returns the intent that opens the SDK's screen. */
    private fun shake(): Intent {
        // A shadow accelerometer is registered so that readings can be delivered to whatever
        // listener the SDK attached.
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        // The main screen's shadow records the activities started from it, which is where the
        // SDK's intent is looked for.
        val main = com.solbetor.mobile.main.ui.openMainScreen()
        // There are 12 readings 40 ms apart, since timestamps are in nanoseconds. Readings with i
        // divisible by 4 (0, 4 and 8) are at rest, with 9.8 on z. The other nine are jolts of 30
        // on x. For example, i = 5 gives 5 % 4 = 1, so it is a jolt with values (30, 0, 0) at 200
        // ms.
        for (i in 0 until 12) {
            val jolt = i % 4 != 0
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(floatArrayOf(if (jolt) 30f else 0f, 0f, if (jolt) 0f else 9.8f)).setTimestamp(i * 40_000_000L).build())
        }
        var opened: Intent? = null
        // The sequence drains every started intent until nextStartedActivity returns null, and
        // keeps the first one aimed at ShakeActivity. Other intents are discarded.
        waitFor {
            opened = generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == ShakeActivity::class.java.name }
            opened != null
        }
        // The test expects 1 for a shake-opened screen; -1 is the default and marks a missing
        // extra.
        assertEquals(1, opened!!.getIntExtra("shakeScreen", -1))
        return opened!!
    }

    @Test
    fun shakeOpensTheNewTicketWithItsScreenshotAndSendsItToTheServer() {
        val intent = shake()
        val screen = Robolectric.buildActivity(ShakeActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        // The test waits for the description field and for the files list holding two items. Send
        // stays disabled while the description is empty.
        waitFor { list.findViewById<EditText>(R.id.shake_sdk_input_edit_text) != null && list.findViewById<RecyclerView>(R.id.shake_sdk_recycler_files)?.adapter?.itemCount == 2 }
        val send = screen.findViewById<Button>(R.id.shake_sdk_button_send)
        assertFalse(send.isEnabled)

        list.findViewById<EditText>(R.id.shake_sdk_input_edit_text).setText("Pump 4 shows the wrong price")
        waitFor { send.isEnabled }
        send.performClick()

        // The report is checked once it reaches the server: type manual, the description as a
        // custom field, the bug tag and a non-empty screenshot URL.
        waitFor { server.reports.isNotEmpty() }
        val report = server.reports[0]
        assertEquals("manual", report["report_type"].asString)
        val fields = report["custom_fields"].asJsonArray.map { it.asJsonObject }
        assertEquals("Pump 4 shows the wrong price", fields.single { it["label"].asString == "Description" }["value"].asString)
        assertTrue(report["tags"].asJsonArray.any { it.asString == "bug" })
        assertTrue(report["screenshot_url"].asString.isNotEmpty())
        assertTrue(screen.isFinishing)
        // Once the SDK screen has finished, the test returns to the main screen and reads the
        // latest toast there.
        com.solbetor.mobile.main.ui.openMainScreen()
        assertEquals("Report sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTicketTypePickerOpensTheSdksSheetAndTheChosenTypeIsSent() {
        val screen = Robolectric.buildActivity(ShakeActivity::class.java, shake()).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        waitFor { list.findViewById<View>(R.id.shake_sdk_picker_root) != null && list.findViewById<EditText>(R.id.shake_sdk_input_edit_text) != null }
        list.findViewById<View>(R.id.shake_sdk_picker_root).performClick()
        // Idling the looper lets the click's posted work show the bottom sheet before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertEquals("Ticket type", sheet.findViewById<TextView>(R.id.shake_sdk_dialog_title)!!.text.toString())
        val choices = sheet.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)!!
        // The test waits until position 2 is bound, so the list has laid out at least three
        // choices before position 1 is read.
        waitFor { choices.findViewHolderForAdapterPosition(2) != null }
        val suggestion = choices.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Improvement suggestion", suggestion.findViewById<TextView>(R.id.shake_sdk_list_dialog_text).text.toString())
        suggestion.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShowing)
        // The picker row shows the choice only after the sheet closes and the list rebinds.
        waitFor { list.findViewById<TextView>(R.id.shake_sdk_picker_value)?.text?.toString() == "Improvement suggestion" }

        list.findViewById<EditText>(R.id.shake_sdk_input_edit_text).setText("Show diesel prices first")
        val send = screen.findViewById<Button>(R.id.shake_sdk_button_send)
        waitFor { send.isEnabled }
        send.performClick()
        waitFor { server.reports.isNotEmpty() }
        // Choosing the suggestion type sends the tag suggestion instead of bug.
        assertTrue(server.reports[0]["tags"].asJsonArray.any { it.asString == "suggestion" })
    }

    @Test
    fun theInspectorsMetadataRowOpensTheMetadataPage() {
        // the phone's memory, which the metadata page shows (Robolectric's device reports none)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            // 4096 shl 20 bytes is 4 GiB of total memory, and the 1024 shl 20 bytes below is 1 GiB
            // available.
            totalMem = 4096L shl 20
            availMem = 1024L shl 20
        })
        val screen = Robolectric.buildActivity(ShakeActivity::class.java, shake()).setup().get()
        // A fragment's view is returned only while it is resumed, so polls wait until a page
        // transition has finished.
        fun page(tag: String) = screen.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed }?.view
        // The click goes to the parent of the option text, the clickable row.
        waitFor { page("NewTicketFragment")?.findViewById<View>(R.id.shake_sdk_option_text) != null }
        (page("NewTicketFragment")!!.findViewById<View>(R.id.shake_sdk_option_text).parent as View).performClick()
        // Lists the panel rows currently attached, or an empty list while the inspect page is not
        // resumed.
        fun rows() = page("InspectFragment")?.findViewById<RecyclerView>(R.id.shake_sdk_panel_recycler)?.let { list -> (0 until list.childCount).map(list::getChildAt) }.orEmpty()
        waitFor { rows().isNotEmpty() }
        // single fails unless exactly one row's title ends with Metadata.
        rows().single { it.findViewById<TextView>(R.id.shake_sdk_panel_button_title).text.endsWith("Metadata") }.performClick()
        // The detail page counts as loaded once its text field exists inside the recycler.
        waitFor { page("HistoryDetailFragment")?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)?.findViewById<EditText>(R.id.shake_sdk_input_edit_text) != null }
        val detail = page("HistoryDetailFragment")!!
        assertEquals("Metadata", detail.findViewById<TextView>(R.id.shake_sdk_toolbar_title).text.toString())
        // The metadata text must not be empty.
        assertTrue(detail.findViewById<EditText>(R.id.shake_sdk_input_edit_text).text.isNotEmpty())
    }

    @Test
    fun backFromTheOnlyNewTicketGoesToTheHomeScreenAndBackThereClosesIt() {
        // With only the new ticket open, the first back goes to the home page, which is left as
        // one back-stack entry. The second back finishes the activity.
        val screen = Robolectric.buildActivity(ShakeActivity::class.java, shake()).setup().get()
        @Suppress("DEPRECATION")
        screen.onBackPressed()
        waitFor { screen.supportFragmentManager.findFragmentByTag("HomeFragment")?.isResumed == true }
        assertEquals(1, screen.supportFragmentManager.backStackEntryCount)
        @Suppress("DEPRECATION")
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aTicketsChatShowsTheAgentsMessageAndSendsTheReply() {
        // The test waits until the server holds a socket for this user, so the agent's message can
        // reach the SDK.
        val userId = ServiceLocator.userRepository.getUser()!!.userId!!
        waitFor { server.sockets.containsKey(userId) }
        // agentWrites creates a ticket titled Refund carrying the agent's message, and returns the
        // ticket's id.
        val ticketId = server.agentWrites(userId, "Refund", "We sent your refund")
        // The chat is opened only after the message is in the local database.
        waitFor { ServiceLocator.database.getChatMessagesForTicket(ticketId).isNotEmpty() }
        // shakeScreen 3 with a ticketId opens that ticket's chat directly; the checks below
        // confirm it.
        val intent = Intent(app, ShakeActivity::class.java).putExtra("shakeScreen", 3).putExtra("ticketId", ticketId)
        val chat = Robolectric.buildActivity(ShakeActivity::class.java, intent).setup()
        val screen = chat.get()

        val list = screen.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        waitFor { list.findViewById<TextView>(R.id.shake_sdk_chat_bubble_recipient_text)?.text?.toString() == "We sent your refund" }
        waitFor { screen.findViewById<TextView>(R.id.shake_sdk_toolbar_title).text.toString() == "Refund" }
        val send = screen.findViewById<android.view.View>(R.id.shake_sdk_chat_send)
        // The chat's send control stays disabled until the input has text.
        assertFalse(send.isEnabled)
        screen.findViewById<EditText>(R.id.shake_sdk_chat_input).setText("Thanks!")
        waitFor { send.isEnabled }
        send.performClick()
        // The reply counts as sent once the server's messages include it.
        waitFor { server.messages.any { it["message"].asString == "Thanks!" } }
        // the user leaves the chat: it is no longer the one on screen, whose messages the SDK shows no notification for
        chat.pause().stop().destroy()
    }
}
