/*
 * Tests the two edit-row views, each built directly in a plain activity with an empty attribute
 * set. spinner() makes a spinner row with its placeholder set, and shown() reads the label the row
 * displays. The spinner tests check which label shows for a code, an entry or neither, and what a
 * pick from the row's dialog reports. The switch test checks that each tap toggles the row.
 */
package gbis.gbandroid.ui

import android.app.Activity
import android.app.AlertDialog
import android.widget.Switch
import android.widget.TextView
import gbis.gbandroid.R
import gbis.gbandroid.ui.views.EditSpinnerRow
import gbis.gbandroid.ui.views.EditSwitchRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EditRowsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val attrs = Robolectric.buildAttributeSet().build()
    private val codes = arrayOf<CharSequence>("ON", "QC")
    private val names = arrayOf<CharSequence>("Ontario", "Quebec")

    private fun spinner() = EditSpinnerRow(activity, attrs).apply { setUninitalizedValue("Pick a province") }
    private fun EditSpinnerRow.shown() = findViewById<TextView>(R.id.component_edit_row_name).text.toString()

    @Test
    fun aSpinnerRowShowsTheEntryOfItsValueOrThePlaceholder() {
        assertEquals("Quebec", spinner().apply { setItems(codes, names, "QC") }.shown())
        // Passing the entry name "Ontario" instead of a code still selects that entry.
        assertEquals("Ontario", spinner().apply { setItems(codes, names, "Ontario") }.shown())
        // "BC" is neither a code nor an entry, so the placeholder shows, in the gray text colour.
        val unset = spinner().apply { setItems(codes, names, "BC") }
        assertEquals("Pick a province", unset.shown())
        assertEquals(activity.getColor(R.color.gray_text), unset.findViewById<TextView>(R.id.component_edit_row_name).currentTextColor)
    }

    @Test
    fun pickingAnEntryReportsItsValueOrTheEntryWhenThereAreNoValues() {
        val picked = mutableListOf<String>()
        val row = spinner().apply { setItems(codes, names, "ON"); setOnChangeListener { _, value -> picked.add(value) } }
        // The click opens the row's choice dialog, and clicking position 1 in its list picks the
        // second entry.
        row.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val plain = spinner().apply { setEntries(names, "Ontario"); setOnChangeListener { _, value -> picked.add(value) } }
        plain.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The first row, which has codes, reports the code QC; the second row, given only entries,
        // reports the entry Quebec.
        assertEquals(listOf("QC", "Quebec"), picked)
        // After the pick, the first row shows the entry that belongs to QC.
        assertEquals("Quebec", row.shown())
    }

    @Test
    fun aTapOnASwitchRowTogglesItsSwitch() {
        val changes = mutableListOf<Boolean>()
        val row = EditSwitchRow(activity, attrs)
        row.setOnChangeListener { _, value -> changes.add(value) }
        // The first tap reports true and the second reports false, so the row toggles from
        // unchecked and back.
        row.performClick()
        row.performClick()
        assertEquals(listOf(true, false), changes)
        assertTrue((0 until row.childCount).any { row.getChildAt(it) is Switch })
    }
}
