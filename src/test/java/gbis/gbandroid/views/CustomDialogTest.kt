/*
 * Checks CustomDialog.Builder. Button listeners receive codes 0, 1 and 2 for positive, neutral and
 * negative, and a click never dismisses the dialog on its own. A lone button is centred, and with
 * no buttons the button row is hidden. A message keeps a content view out of the dialog, and a
 * station logo shows the icon. The close-on-touch variant closes when touched outside.
 */
package gbis.gbandroid.views

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The oldest screens' dialog builder. */
@RunWith(RobolectricTestRunner::class)
class CustomDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Collects the which code each button listener receives, in click order.
     */
    private val clicks = mutableListOf<Int>()

    @Test
    fun eachButtonReportsItsOwnCodeAndDoesNotCloseTheDialogByItself() {
        val builder = CustomDialog.Builder(activity).setTitle("Remove list").setMessage("Remove Home?")
            .setPositiveButton("Yes") { _, which -> clicks += which }
            .setNeutralButton("Later") { _, which -> clicks += which }
            .setNegativeButton("No") { dialog, which -> clicks += which; dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
        assertEquals("Remove list", dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals("Remove Home?", dialog.findViewById<TextView>(R.id.dialog_message).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.dialog_icon).visibility) // no icon given

        // The clicks go through the builder's own button fields. Only the negative listener
        // dismisses, so the dialog is still showing after the first two.
        builder.positiveButton.performClick()
        builder.neutralButton.performClick()
        assertTrue(dialog.isShowing)
        builder.negativeButton.performClick()
        assertEquals(listOf(0, 1, 2), clicks)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aSingleButtonIsCentredAndNoButtonsHidesTheRow() {
        val one = CustomDialog.Builder(activity).setTitle("Saved").setNegativeButton("OK", null)
        val dialog = one.create()
        // With only a negative button set, the positive one is hidden.
        assertEquals(View.GONE, one.positiveButton.visibility)
        assertEquals(0.5f, (one.negativeButton.layoutParams as LinearLayout.LayoutParams).weight)
        // A weight of 0.5 plus the visible left spacer centres the single button.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialog_left_space).visibility)

        val none = CustomDialog.Builder(activity).setTitle("Loading").create()
        assertEquals(View.GONE, none.findViewById<View>(R.id.dialog_layout_buttons).visibility)
    }

    @Test
    fun aMessageWinsOverContentAndAStationWithoutASavedLogoGetsTheGenericOne() {
        val content = TextView(activity).apply { text = "form" }
        // When a message is set, the content view is not attached, so its parent stays null and
        // the same view can be reused below.
        CustomDialog.Builder(activity).setTitle("Both").setMessage("text").setContentView(content).create()
        assertEquals(null, content.parent)
        val withContent = CustomDialog.Builder(activity).setTitle("Form").setContentView(content).setStationLogo(42).create()
        assertEquals(withContent.findViewById<LinearLayout>(R.id.dialog_content), content.parent)
        // Passing station id 42 still gives the icon a drawable and makes it visible.
        assertNotNull((withContent.findViewById<View>(R.id.dialog_icon) as android.widget.ImageView).drawable)
        assertEquals(View.VISIBLE, withContent.findViewById<View>(R.id.dialog_icon).visibility)
    }

    @Test
    fun aCloseOnTouchDialogClosesWhenTouchedOutside() {
        val dialog = CustomDialog.Builder(activity).setTitle("Tip").createCloseOnTouchOutsideDialog()
        dialog.show()
        val now = SystemClock.uptimeMillis()
        // An ACTION_OUTSIDE event is dispatched straight to the dialog, which is enough to close
        // it.
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        assertFalse(dialog.isShowing)
    }
}
