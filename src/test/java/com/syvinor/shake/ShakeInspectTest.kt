/*
 * Tests the inspector view model, which shows what a report carries before it is sent. Reports are
 * generated for a chosen type, without screenshot or video. The inspector's panel section ends
 * with the metadata panel. Pressing it fills metadataItems with ticket, user and device entries,
 * and a detail model built from those entries lists them read-only and exports them to a file. A
 * crash panel is expected only for crash reports. Device memory is fixed in setup so the memory
 * line has known numbers.
 */
package com.syvinor.shake

import android.app.ActivityManager
import com.syvinor.shake.internal.ActivityHistoryDetailViewModel
import com.syvinor.shake.internal.ItemsSection
import com.syvinor.shake.internal.TextInputItem
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.report.ReportType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The UI inspector's model: what a report carries, shown before it is sent. */
@RunWith(RobolectricTestRunner::class)
class ShakeInspectTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Memory is set in megabytes shifted into bytes (shl 20): 4096 MB total and 1024 MB free.
        // Used is 4096 − 1024 = 3072 MB, which is 75%, the exact line checked below.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = 4096L shl 20
            availMem = 1024L shl 20
        })
        startShake(app)
    }

    /**
     * The !! fails the test if generation gives no report.
     */
    private fun report(type: ReportType) = runBlocking {
        ServiceLocator.shakeReportGenerator.generate(withScreenshot = false, withVideo = false, type = type)
    }.shakeReport!!

    @Test
    fun inspectorShowsTheReportsMetadataAndDevice() {
        // Metadata set through the public API must appear in the ticket entry as a JSON pair.
        Shake.setMetadata("station", "Shell 42")
        val model = ServiceLocator.inspectViewModel(report(ReportType.MANUAL))
        val panels = model.screenState.value!!.items.filterIsInstance<ItemsSection>().single().items
        // Comparing resolved strings checks that the last panel is the metadata one.
        assertEquals(app.getString(R.string.shake_sdk_inspect_ticket_metadata_button), app.getString(panels.last().titleRes!!))

        panels.last().onPressed!!()
        waitFor { model.metadataItems.value != null }
        // Destructuring relies on the entries coming in the order ticket, user, device.
        val (ticket, user, device) = model.metadataItems.value!!
        assertTrue(ticket.text.contains("\"station\": \"Shell 42\""))
        // With no user registered in this class, the user entry is expected to be a bare slash.
        assertEquals("/", user.text)
        assertTrue(device.text.contains("\"OS\": \"Android"))
        assertTrue(device.text.contains("\"Memory used\": \"75% (3072 of 4096 MB)\""))
        // Setting null is used to remove the key again, so later tests in the same process do not
        // see it.
        Shake.setMetadata("station", null)
    }

    @Test
    fun metadataDetailListsItsEntriesAndExportsThemAsALog() {
        val model = ServiceLocator.inspectViewModel(report(ReportType.MANUAL))
        model.screenState.value!!.items.filterIsInstance<ItemsSection>().single().items.last().onPressed!!()
        waitFor { model.metadataItems.value != null }
        val entries = model.metadataItems.value!!
        // The detail model gets the panel's title resource and the entries. create is called on
        // the factory directly rather than through a ViewModelProvider.
        val detail = ServiceLocator.detailViewModelFactory(R.string.shake_sdk_inspect_ticket_metadata_button, entries)
            .create(ActivityHistoryDetailViewModel::class.java)
        val fields = detail.state.value!!.items.filterIsInstance<TextInputItem>()
        assertEquals(entries.map { it.text }, fields.map { it.text })
        // Every field must be read-only.
        assertTrue(fields.none { it.enabled })

        detail.exportLog()
        val file = detail.exportedFile.value!!
        assertTrue(file.name.contains("_metadata_"))
        // The export writes each entry as its title string, a space and a newline, then its text.
        // Only the first entry is checked.
        assertTrue(file.readText().startsWith(app.getString(entries[0].id) + " \n" + entries[0].text))
    }

    @Test
    fun onlyCrashReportsOfferTheCrashPanel() {
        // Builds a fresh inspector for each report type and returns its panels.
        val panels = { type: ReportType ->
            ServiceLocator.inspectViewModel(report(type)).screenState.value!!.items.filterIsInstance<ItemsSection>().single().items
        }
        val crash = app.getString(R.string.shake_sdk_inspect_ticket_crash_button)
        // Some panels have a null titleRes, so those are skipped before the string is resolved.
        assertTrue(panels(ReportType.CRASH).any { it.titleRes != null && app.getString(it.titleRes!!) == crash })
        assertTrue(panels(ReportType.MANUAL).none { it.titleRes != null && app.getString(it.titleRes!!) == crash })
    }
}
