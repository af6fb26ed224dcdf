/*
 * Robolectric tests for the find-gas settings screen, built from its own intent factory with no
 * member and no local services. One test opens the distance unit dialog, picks the third item, and
 * checks both the stored preference and the row's text. The other follows the suggest-station row
 * to a view intent and checks the toast that appears after the clear-history row is clicked.
 */
package com.solbetor.mobile.profile.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.settings.findgas.FindGasSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FindGasSettingsActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun open() = Robolectric.buildActivity(FindGasSettingsActivity::class.java,
        FindGasSettingsActivity.createIntent(context)).setup().get()

    @Test
    fun choosingKilometersIsKeptForStationSearches() {
        val activity = open()
        assertEquals("Automatic", activity.findViewById<TextView>(R.id.selectedDistanceUnitText).text.toString())

        activity.findViewById<View>(R.id.distanceUnitRow).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(listOf("Automatic", "Miles", "Kilometers"), dialog.items!!.map { it.toString() })
        // The dialog's list has no real size under Robolectric, so it is measured and laid out by
        // hand. Without this, no view holder exists for position 2 and the lookup returns null.
        dialog.recyclerView.measure(0, 0)
        dialog.recyclerView.layout(0, 0, 480, 800)
        // Position 2 is "Kilometers" in the item list checked above.
        dialog.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The choice is kept as "km" under "distance_unit" in the data manager preferences.
        assertEquals("km", context.getSharedPreferences("data_manager", Context.MODE_PRIVATE).getString("distance_unit", null))
        assertEquals("Kilometers", activity.findViewById<TextView>(R.id.selectedDistanceUnitText).text.toString())
    }

    @Test
    fun suggestOpensThePageAndClearingHistoryReportsItCannot() {
        val activity = open()
        activity.findViewById<View>(R.id.suggestStationRow).performClick()
        // Under Robolectric, starting the page only records the intent, so its action and data are
        // read back from the shadow.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://127.0.0.1/suggest-station", page.dataString)

        activity.findViewById<View>(R.id.clearSearchHistoryRow).performClick()
        assertEquals("Your search history could not be cleared", ShadowToast.getTextOfLatestToast())
    }
}
