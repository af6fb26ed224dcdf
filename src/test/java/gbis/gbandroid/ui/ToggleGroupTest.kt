/*
 * Checks that ToggleGroup keeps at most one of its RatingToggleableView children on. Its change
 * listener must fire only when the selection really changes.
 */
package gbis.gbandroid.ui

import android.app.Activity
import gbis.gbandroid.ui.station.ratings.RatingToggleableView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToggleGroupTest {
    @Test
    fun inSingleModeATapTurnsTheOthersOffAndATapOnTheSelectedOneChangesNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val group = ToggleGroup(activity, null)
        val ratings = List(3) { RatingToggleableView(activity) }.onEach { group.addView(it) }
        var changes = 0
        group.setOnToggleChangeListener { _, _ -> changes++ }

        ratings[0].performClick()
        ratings[2].performClick()
        assertEquals(listOf(false, false, true), ratings.map { it.isToggleOn() })

        ratings[2].performClick()
        assertEquals(listOf(false, false, true), ratings.map { it.isToggleOn() })
        // Tap 0 turns 0 on, which is one change. Tap 2 turns 0 off and 2 on, which is a second
        // change. Tapping 2 again while it is on changes nothing, so the count stays at 2.
        assertEquals(2, changes)
    }
}
