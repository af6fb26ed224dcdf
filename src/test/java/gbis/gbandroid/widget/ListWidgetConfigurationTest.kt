package gbis.gbandroid.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.preference.PreferenceManager
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The list widget's settings screen: leaving it hands the widget back to its host and refreshes it, at the picked rate (an int); no widget, no screen. */
@RunWith(RobolectricTestRunner::class)
class ListWidgetConfigurationTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun open(id: Int?) = Robolectric.buildActivity(ListWidgetConfiguration::class.java,
        Intent(context, ListWidgetConfiguration::class.java).apply { if (id != null) putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id) })
        .setup().get()

    @Test
    fun backSavesTheWidgetAndRefreshesIt() {
        val settings = open(7)
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(settings.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(7, shadowOf(settings).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        val update = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ListWidgetProvider.UpdateService::class.java.name, update.component!!.className)
        assertEquals(7, update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
    }

    @Test
    fun aPickedRefreshRateIsKeptAsTheNumberTheWidgetReads() {
        val settings = open(7)
        settings.onPreferenceClick(settings.findPreference(ListWidgetConfiguration.REFRESH_PREFERENCE))
        shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(gbis.gbandroid.R.id.dialog_list)).performItemClick(0)
        assertEquals(1_800_000, PreferenceManager.getDefaultSharedPreferences(context).getInt(ListWidgetConfiguration.REFRESH_PREFERENCE, 0))
    }

    @Test
    fun withoutAWidgetTheSettingsClose() {
        assertTrue(open(null).isFinishing)
    }
}
