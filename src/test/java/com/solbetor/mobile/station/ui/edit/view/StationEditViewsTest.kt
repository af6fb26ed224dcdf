/*
 * Robolectric tests of two edit views built alone on the application context:
 * StationEditStatusView, whose listener receives the id of the tapped status, and
 * StationEditSelector, whose onValueChangedListener receives its type, its selectorId and each new
 * value.
 */
package com.solbetor.mobile.station.ui.edit.view

import android.view.View
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StationEditViewsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun statusViewStartsOpenAndReportsTheTappedStatus() {
        val view = StationEditStatusView(context)
        val reported = mutableListOf<Int>()
        view.setListener { reported += it }
        // A new status view starts at getDefaultId before any tap.
        assertEquals(StationEditStatusView.getDefaultId(), view.itemId)

        val group = view.findViewById<StationEditStatusToggleGroup>(StationIds.stationEditStatusToggleGroup)
        // The child at index getLastId is tapped, so a status id and its index in the toggle group
        // are taken to be the same.
        group.getChildAt(StationEditStatusView.getLastId()).performClick()

        assertEquals(listOf(StationEditStatusView.getLastId()), reported)
        assertEquals(StationEditStatusView.getLastId(), view.itemId)
    }

    @Test
    fun selectorReportsEachChangeOnceAndNotARepeat() {
        val selector = StationEditSelector(context)
        selector.selectorId = 7
        selector.type = StationEditSelectorType.FUEL
        val changes = mutableListOf<Triple<StationEditSelectorType, Int, StationEditSelectorValue>>()
        selector.onValueChangedListener = { type, id, value -> changes += Triple(type, id, value) }

        selector.findViewById<View>(StationIds.yesButton).performClick()
        // The second YES tap repeats the current value, so the listener gets nothing for it; only
        // changes are reported.
        selector.findViewById<View>(StationIds.yesButton).performClick()
        selector.findViewById<View>(StationIds.noButton).performClick()

        assertEquals(listOf(Triple(StationEditSelectorType.FUEL, 7, StationEditSelectorValue.YES),
            Triple(StationEditSelectorType.FUEL, 7, StationEditSelectorValue.NO)), changes)
    }
}
