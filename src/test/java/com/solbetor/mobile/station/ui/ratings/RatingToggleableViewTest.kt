/*
 * Checks that two rating views in one toggle group act as a single choice. A repeated tap leaves
 * the chosen view on, and tapping the other view moves the choice to it.
 */
package com.solbetor.mobile.station.ui.ratings

import com.solbetor.mobile.common.ui.ToggleGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RatingToggleableViewTest {
    @Test
    fun aRatingGroupKeepsOneChoiceAndATappedChoiceStays() {
        val context = RuntimeEnvironment.getApplication()
        val group = ToggleGroup(context)
        val good = RatingToggleableView(context)
        val bad = RatingToggleableView(context)
        group.addView(good)
        group.addView(bad)

        // Tapped twice, so a view that switched off on a repeat tap would fail the check.
        good.performClick()
        good.performClick()
        assertEquals(listOf(true, false), listOf(good.isToggleOn(), bad.isToggleOn()))

        bad.performClick()
        assertEquals(listOf(false, true), listOf(good.isToggleOn(), bad.isToggleOn()))
    }
}
