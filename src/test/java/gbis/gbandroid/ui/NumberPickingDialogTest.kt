/*
 * Tests the number-picking dialog fragment, hosted in a coming-soon screen that serves as an
 * activity with a support fragment manager. show() sets the maximum, the selection, an optional
 * message and a listener that adds each pick to a shared list. It then shows the dialog and runs
 * the pending transactions so the dialog exists at once. press() clicks a button and idles the
 * looper.
 */
package gbis.gbandroid.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import gbis.gbandroid.ui.prizes.ComingSoonActivity
import gbis.gbandroid.ui.win.wingas.NumberPickingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NumberPickingDialogTest {
    private val screen = Robolectric.buildActivity(ComingSoonActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ComingSoonActivity::class.java).putExtra("type", 0)).setup().get()
    private val picked = mutableListOf<Int>()

    private fun show(maximum: Int, selected: Int, message: String? = null) = NumberPickingDialog().apply {
        setMaximum(maximum)
        setSelected(selected)
        if (message != null) setMessage(message)
        setListener { picked.add(it) }
        show(screen.supportFragmentManager, NumberPickingDialog.TAG)
        // Without running the pending transactions, the fragment's dialog would not exist yet when
        // the tests read its views.
        screen.supportFragmentManager.executePendingTransactions()
    }

    private fun NumberPickingDialog.press(button: Int) {
        (dialog as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePickerRunsFromOneToTheMaximumAndStartsOnTheSelectionElseTheMaximum() {
        // The range runs from 1 to the maximum, 5, and starts on the selection, 3; with no
        // message, the message view is hidden.
        val dialog = show(5, 3)
        assertEquals(listOf(1, 5, 3), listOf(dialog.numberPicker.minValue, dialog.numberPicker.maxValue, dialog.numberPicker.value))
        assertEquals(View.GONE, dialog.messageTextView.visibility)
        dialog.press(DialogInterface.BUTTON_NEGATIVE)
        // A selection of 0 starts on the maximum instead, which is 5 here.
        val unselected = show(5, 0, "You have 5 entries")
        assertEquals(5, unselected.numberPicker.value)
        assertEquals("You have 5 entries", unselected.messageTextView.text.toString())
    }

    @Test
    fun doneHandsThePickedNumberOverAndCancelDoesNot() {
        // Cancel passes nothing to the listener.
        show(5, 2).press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(picked.isEmpty())
        val dialog = show(5, 2)
        dialog.numberPicker.value = 4
        // Done passes the picker's current value, 4, which was set after the dialog opened.
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(4), picked)
    }
}
