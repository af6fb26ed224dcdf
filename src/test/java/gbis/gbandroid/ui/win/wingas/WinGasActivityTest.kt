/*
 * Checks WinGasActivity for a signed-in member and for a guest. Once loaded, the header shows the
 * available entries. NumberPickingDialog changes how many entries the continue button submits.
 * Continue starts EnterPrizeDrawActivity with that count and the member's details. A refused draw
 * hides the header behind an error container whose button retries, and a guest's screen finishes
 * at once.
 */
package gbis.gbandroid.ui.win.wingas

import android.support.v7.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.PrizeMemberInfo
import com.solbetor.mobile.win.wingas.enterdraw.EnterPrizeDrawActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

@RunWith(RobolectricTestRunner::class)
class WinGasActivityTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun open() = Robolectric.buildActivity(WinGasActivity::class.java, WinGasActivity.createIntent(context)).setup().get()

    /**
     * Reads a TextView's text as a String, found by id.
     */
    private fun WinGasActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aMemberSeesTheDrawAndEntersWithTheEntriesPicked() {
        startAndSignIn("ann", "secret")
        val screen = open()
        // The header becomes visible only after the draw loads, so its visibility is the signal
        // that loading is done.
        waitFor { screen.findViewById<View>(R.id.headerBlueLayout).visibility == View.VISIBLE }
        assertEquals("5", screen.text(R.id.entriesAvailableValue))
        // Before any pick, the continue button offers all five available entries.
        assertEquals("Continue with 5 entries", screen.text(R.id.continueWithEntriesButton))
        assertEquals("1", screen.text(R.id.entriesTodayLabel))
        assertEquals(context.getString(R.string.button_win_gas_submitted), screen.text(R.id.changeEntriesButton))
        assertTrue(screen.text(R.id.mailingLabel).contains("12 King St"))

        screen.findViewById<View>(R.id.changeEntriesButton).performClick()
        shadowOf(getMainLooper()).idle()
        // The dialog is found by its tag, and its maximum equals the available entries, which is 5
        // here.
        val picker = screen.supportFragmentManager.findFragmentByTag(NumberPickingDialog.TAG) as NumberPickingDialog
        assertEquals(5, picker.numberPicker.maxValue)
        // Setting the value to 2 and pressing the positive button changes the continue label to 2
        // entries once the looper has run.
        picker.numberPicker.value = 2
        (picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("Continue with 2 entries", screen.text(R.id.continueWithEntriesButton))

        screen.findViewById<View>(R.id.continueWithEntriesButton).performClick()
        val entry = shadowOf(screen).nextStartedActivity
        assertEquals(EnterPrizeDrawActivity::class.java.name, entry.component!!.className)
        // The chosen count and the member info travel to the entry screen as the extras
        // requested_tickets and prize_member_info.
        assertEquals(2, entry.getIntExtra("requested_tickets", 0))
        assertEquals("Ann", entry.getParcelableExtra<PrizeMemberInfo>("prize_member_info")!!.firstName)

        // the next screen opens on the draw this one loaded
        assertEquals("Win \$100 in gas", open().text(R.id.prizeTitleTextView))
    }

    @Test
    fun aDrawTheServiceRefusesShowsTheErrorAndRetryAsksAgain() {
        startAndSignIn("ann", "secret")
        // the service no longer knows the member signed in, so it refuses their draw
        val members = services.server.list("members")
        val ann = services.server.member("ann")
        members.remove(ann)
        val screen = open()
        val error = screen.findViewById<View>(R.id.errorContainer)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.errorMessage_somethingWentWrong), screen.text(R.id.listerrorcontainer_message_text))
        // On this error the draw header stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.headerBlueLayout).visibility)

        members.add(ann)
        // The retry button sits in the error container and loads the draw again, which now
        // succeeds because the member is back in the list.
        screen.findViewById<View>(R.id.listerrorcontainer_action_button).performClick()
        waitFor { screen.findViewById<View>(R.id.headerBlueLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun aGuestCannotOpenTheScreen() {
        // Without a sign-in, the activity finishes during setup.
        assertTrue(open().isFinishing)
    }
}
