/*
 * Drives the analytics log screen against the process-wide in-memory log that the service locator
 * hands out. The test clears and seeds that log, then opens the screen from its intent. It checks
 * the row types and one bound event row. It then clears the log through the menu's confirm dialog
 * and checks that both the adapter and the log end empty.
 */
package com.solbetor.mobile.profile.settings.debugtools

import android.content.DialogInterface
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.MemoryAnalyticsScreenLogEntry
import com.solbetor.mobile.profile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AnalyticsLogActivityTest {

    @Test
    fun listsScreenAndEventEntriesAndClearsThemOnConfirm() {
        val log = ServiceLocator.get().getAnalyticsLog()
        // The log outlives any single activity or test, so it is emptied first; otherwise entries
        // left by earlier tests would break the expected count of two.
        log.clear()
        log.add(MemoryAnalyticsScreenLogEntry("Settings"))
        log.add(MemoryAnalyticsEventLogEntry("Button", "Settings", "Settings_About", "tap"))

        val activity = Robolectric.buildActivity(AnalyticsLogActivity::class.java,
            AnalyticsLogActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.analytics_log_list)
        val adapter = list.adapter!!
        assertEquals(2, adapter.itemCount)
        // Row types follow the entry kinds in the order they were added: the screen entry at
        // position 0 is type 1 and the event entry at position 1 is type 2.
        assertEquals(1, adapter.getItemViewType(0))
        assertEquals(2, adapter.getItemViewType(1))
        val parent = FrameLayout(activity)
        // A type-2 holder is created and bound by hand because the list is never laid out here;
        // the event's first argument shows as its name and its third as its source.
        val event = adapter.createViewHolder(parent, 2)
        adapter.bindViewHolder(event, 1)
        assertEquals("Name: Button", event.itemView.findViewById<TextView>(R.id.event_name).text.toString())
        assertEquals("Source: Settings_About", event.itemView.findViewById<TextView>(R.id.event_source).text.toString())

        shadowOf(activity).clickMenuItem(R.id.action_clear_log)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Work posted by the confirm button runs before the counts are read.
        ShadowLooper.idleMainLooper()
        assertEquals(0, adapter.itemCount)
        assertEquals(0, log.getEntries().size)
    }
}
