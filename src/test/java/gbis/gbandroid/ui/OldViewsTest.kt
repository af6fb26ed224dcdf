/*
 * Each test builds one view in a plain activity from a Robolectric attribute set and reads back
 * what the view shows: a colour-state text, a detail action button, a filter button and an edit
 * container. The attributes are keyed by their resource ids and carry colour strings, text and
 * drawable references.
 */
package gbis.gbandroid.ui

import android.app.Activity
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import gbis.gbandroid.R
import gbis.gbandroid.ui.station.details.DirectionActionButton
import gbis.gbandroid.ui.views.EditContainer
import android.widget.LinearLayout
import android.view.View
import gbis.gbandroid.views.FilterButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older custom views that read their attributes by index. */
@RunWith(RobolectricTestRunner::class)
class OldViewsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aColourStateTextShowsItsActiveOrInactiveColour() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.colorViewActiveColor, "#FFFF0000")
            .addAttribute(R.attr.colorViewInactiveColor, "#FF00FF00").build()
        val text = ColorStateTextView(activity, attrs)
        assertEquals(Color.RED, text.currentTextColor) // active unless the layout says otherwise
        text.setActive(false)
        // setActive(false) switches to the inactive colour, which is green here.
        assertEquals(Color.GREEN, text.currentTextColor)
    }

    @Test
    fun theDetailsActionRowShowsItsTitleAndIcon() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.detailActionButtonIcon, "@drawable/keyboard_voice")
            .addAttribute(R.attr.detailActionButtonTitle, "Directions").build()
        val row = DirectionActionButton(activity, attrs)
        assertEquals("Directions", row.titleTextView.text.toString())
        // The drawable comes from the icon attribute's reference.
        assertNotNull(row.imageView.drawable)
    }

    @Test
    fun theFilterButtonShowsItsLabelAndKeepsItsIconWhenGivenNone() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.filterButtonLabel, "Diesel")
            .addAttribute(R.attr.filterButtonSymbol, "@drawable/keyboard_voice").build()
        val button = FilterButton(activity, attrs)
        assertEquals("Diesel", button.findViewById<TextView>(R.id.filter_button_label).text.toString())
        val icon = button.findViewById<ImageView>(R.id.filter_button_icon).drawable
        assertNotNull(icon)
        // setIcon(null) keeps the current icon, so the same drawable is still shown.
        button.setIcon(null)
        assertEquals(icon, button.findViewById<ImageView>(R.id.filter_button_icon).drawable)
    }

    @Test
    fun anEditContainerPutsItsRowsUnderItsTitle() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.editContainerTitle, "Address").build()
        val container = EditContainer(activity, attrs)
        val row = TextView(activity)
        container.addView(row, LinearLayout.LayoutParams(100, 40)) // as a row declared in its XML is added
        val list = container.findViewById<LinearLayout>(R.id.component_edit_container_list)
        // The row ends up inside the inner list, not directly under the container.
        assertEquals(list, row.parent)
        assertEquals("Address", container.findViewById<TextView>(R.id.component_edit_container_title).text.toString())
        assertEquals(View.GONE, EditContainer(activity).findViewById<View>(R.id.component_edit_container_title).visibility) // no title
        // setLoading(true) makes the loader view visible.
        container.setLoading(true)
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.component_edit_container_loader).visibility)
    }
}
