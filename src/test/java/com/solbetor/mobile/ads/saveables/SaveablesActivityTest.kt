/*
 * Loads the saveable card screen for a card id and plays the web page's part by calling the
 * WebView's chrome and view clients through their shadows. It then answers the page's load check
 * through the captured JavaScript callback. The tests save a card with notifications, reopen a
 * saved card, remove it, and follow error and close navigations. They check the progress, content,
 * save and dropdown layouts, the server's saved map, the data manager's saved ids and the
 * analytics events. A confirmation dialog sits between the save or remove button and its request,
 * so each click is followed by the dialog's positive action.
 */
package com.solbetor.mobile.ads.saveables

import android.view.View
import android.webkit.WebView
import android.widget.Switch
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.LocalWebServices
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** A saveable card's web page, saved to the home screen with its notifications and taken off again. */
@RunWith(RobolectricTestRunner::class)
class SaveablesActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the web view with the activity so tests can reach both shadows.
     */
    private fun open(id: Int): Pair<SaveablesActivity, WebView> {
        val activity = Robolectric.buildActivity(SaveablesActivity::class.java, SaveablesActivity.createIntent(app, id)).setup().get()
        return activity to activity.findViewById(R.id.activity_saveables_webview)
    }

    /** The page loaded: its title comes, then its check answers [loaded]. */
    private fun pageLoaded(web: WebView, loaded: String) {
        // The received title is what the screen puts in its action bar.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Road trip savings")
        // Finishing the last loaded URL makes the screen evaluate its load check in the page.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        // The check is a single named script, asserted before its callback is answered.
        assertEquals("hasSaveablesWebviewSuccessfullyLoaded", shadowOf(web).lastEvaluatedJavascript)
        // The value is passed as the page's raw result; the tests pass "true" and "null".
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(loaded)
    }

    /**
     * Clicks the given action button on the latest dialog, which must be a MaterialDialog or the
     * cast fails.
     */
    private fun clickDialog(action: DialogAction) = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(action).performClick()

    @Test
    fun savedWithNotificationsThenRemoved() {
        // Clears events left by earlier tests so the containsAll check below sees this screen's
        // events.
        MemoryAnalyticsLog.clear()
        val (activity, web) = open(7)
        // Only the prefix with card id 7 is checked; the query after it is not fixed.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://webviews.solbetor.com/Saveables/7?"))
        // The progress layout stays visible until the load check answers.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activity_saveables_progress_bar_layout).visibility)
        pageLoaded(web, "true")
        assertEquals("Road trip savings", activity.supportActionBar!!.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activity_saveables_scroll_view).visibility)

        activity.findViewById<View>(R.id.activity_saveables_save_button).performClick()
        // Tapping save hides the save layout before the dialog is confirmed.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_saveables_save_layout).visibility)
        clickDialog(DialogAction.POSITIVE)
        // The server's map goes from card id to a flag; the wait ends when card 7 maps to true.
        waitFor { services.server.savedSaveables()[7] == true }
        // The local store then lists card 7 as the only saved id.
        assertEquals(listOf(7), ServiceLocator.get().dataManagerDelegate.savedSaveableIds)
        val events = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }
        assertTrue(events.containsAll(listOf("Saveable_Saved", "Saveable_Notifications_Enabled")))

        // The overflow opens the dropdown: the card comes off the home screen.
        shadowOf(activity).clickMenuItem(R.id.menu_saveables_action)
        // The dropdown layout appears only through the overflow item.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activity_saveables_dropdown_layout).visibility)
        activity.findViewById<View>(R.id.activity_saveables_remove_button).performClick()
        clickDialog(DialogAction.POSITIVE)
        // Removal empties the server's map, the local id list follows, and the save layout comes
        // back.
        waitFor { services.server.savedSaveables().isEmpty() }
        assertEquals(emptyList<Int>(), ServiceLocator.get().dataManagerDelegate.savedSaveableIds)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activity_saveables_save_layout).visibility)
    }

    @Test
    fun aSavedCardReopensWithItsNotificationsAndTheClosePageEndsIt() {
        // The first screen saves card 7, so the second open finds it already saved.
        val (first, firstWeb) = open(7)
        pageLoaded(firstWeb, "true")
        first.findViewById<View>(R.id.activity_saveables_save_button).performClick()
        clickDialog(DialogAction.POSITIVE)
        waitFor { services.server.savedSaveables()[7] == true }

        // Reopened: the service's setting checks the switch; saved, the card has no save button but its overflow.
        val (activity, web) = open(7)
        val switch = activity.findViewById<Switch>(R.id.activity_saveables_enable_notifications_switch)
        // The switch state comes from the service after opening, so it is awaited rather than
        // asserted at once.
        waitFor { switch.isChecked }
        // Even with the check answering null, a saved card hides its save layout and still opens
        // its dropdown.
        pageLoaded(web, "null")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_saveables_save_layout).visibility)
        shadowOf(activity).clickMenuItem(R.id.menu_saveables_action)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activity_saveables_dropdown_layout).visibility)
        // An error page is not loaded; the close page ends the screen.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://webviews.solbetor.com/Error"))
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://webviews.solbetor.com/GBWebView/Close"))
        // The close page finishes the screen from inside the URL override.
        assertTrue(activity.isFinishing)
    }
}
