/*
 * Shows SafetyFirstDialog in a FragmentActivity, presses one of its buttons, and checks four
 * things: the toast, the flags the dialog writes to the "data_manager" preferences, the analytics
 * events, and whether the dialog is dismissed. show() clears the analytics log and commits the
 * dialog synchronously, so each test starts with the dialog attached and an empty log.
 */
package gbis.gbandroid.ui

import android.content.Context
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.widget.CheckBox
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import unnamed.MemoryAnalyticsLog

@RunWith(RobolectricTestRunner::class)
class SafetyFirstDialogTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * The same preferences file the dialog writes to. It is read after each click to see what was
     * stored.
     */
    private val prefs = activity.getSharedPreferences("data_manager", Context.MODE_PRIVATE)

    private fun show(): SafetyFirstDialog {
        MemoryAnalyticsLog.clear()
        val dialog = SafetyFirstDialog.newInstance()
        dialog.show(activity.supportFragmentManager, SafetyFirstDialog.className)
        // Commits the show transaction now, so the dialog is added and its buttons exist before
        // show() returns.
        activity.supportFragmentManager.executePendingTransactions()
        return dialog
    }

    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    @Test
    fun theDriverIsWarnedAndConfirmed() {
        val dialog = show()
        dialog.okButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please pull over before using the app.", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.getBoolean("driver_confirmed", false))
        assertEquals(listOf("Ok_Button_Clicked"), events())
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aPassengerIsNotWarnedAndTheCheckBoxIsKept() {
        val dialog = show()
        // Ticking the box stores safety_checkbox_checked at once, before any button is pressed.
        dialog.dialog!!.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        assertTrue(prefs.getBoolean("safety_checkbox_checked", false))
        dialog.passengerButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, ShadowToast.getLatestToast())
        // With a default of true, this passes only if the passenger button explicitly stored
        // false.
        assertFalse(prefs.getBoolean("driver_confirmed", true))
        // Events come in user order: the box change first, then the passenger click.
        assertEquals(listOf("Check_Box_Changed", "Passenger_Button_Clicked"), events())
    }
}
