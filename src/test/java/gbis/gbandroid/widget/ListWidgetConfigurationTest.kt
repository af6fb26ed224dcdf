/*
 * Robolectric tests drive the list widget's settings activity through its preference dialogs and
 * the back key, then check what leaves it: the activity result carrying the widget id, the update
 * service started for that id, the stored refresh interval and the alarm scheduled with it. open
 * builds the activity with or without the EXTRA_APPWIDGET_ID extra. The later tests first call
 * oldestScreensSettings, then create widgets on the shadow AppWidgetManager. They start the update
 * service from an alarm's saved intent and poll the widget's drawn views with waitFor, because the
 * update finishes after startCommand returns.
 */
package gbis.gbandroid.widget

import android.app.Activity
import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import gbis.gbandroid.activities.oldestScreensSettings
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

/** The list widget's settings screen: leaving it hands the widget back to its host and refreshes it, at the picked rate (an int); no widget, no screen.
 * The widget shows its place's stations priced by its own fuel. */
@RunWith(RobolectricTestRunner::class)
class ListWidgetConfigurationTest {
    /**
     * JUnit applies this rule around each test method; the get: target is needed because JUnit
     * reads rules only from public members, and a Kotlin property's backing field is private.
     */
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A null id leaves the extra off the intent entirely, the case withoutAWidgetTheSettingsClose
     * checks; setup() runs create, start and resume before the activity is returned.
     */
    private fun open(id: Int?) = Robolectric.buildActivity(ListWidgetConfiguration::class.java,
        Intent(context, ListWidgetConfiguration::class.java).apply { if (id != null) putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id) })
        .setup().get()

    @Test
    fun backSavesTheWidgetAndRefreshesIt() {
        val settings = open(7)
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(settings.isFinishing)
        // The result must be RESULT_OK and carry the same id, 7, because a widget host reads both
        // from a configuration activity's result to accept the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(7, shadowOf(settings).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // nextStartedService takes the first service intent the application has started, so the
        // back key must have started the update service before any other.
        val update = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ListWidgetProvider.UpdateService::class.java.name, update.component!!.className)
        assertEquals(7, update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
    }

    @Test
    fun aPickedRefreshRateIsKeptAsTheNumberTheWidgetReads() {
        val settings = open(7)
        settings.onPreferenceClick(settings.findPreference(ListWidgetConfiguration.REFRESH_PREFERENCE))
        shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(gbis.gbandroid.R.id.dialog_list)).performItemClick(0)
        // Row 0 of the refresh dialog is stored as the int 1_800_000, thirty minutes in
        // milliseconds (30 × 60 × 1000), not as text.
        assertEquals(1_800_000, PreferenceManager.getDefaultSharedPreferences(context).getInt(ListWidgetConfiguration.REFRESH_PREFERENCE, 0))
    }

    @Test
    fun theListWidgetPricesByItsOwnFuelAndRefreshesAtTheRateSet() {
        // the app's settings (its fuel regular) and its GPS service bound, as for the oldest screens
        oldestScreensSettings(context)
        val widgets = AppWidgetManager.getInstance(context)
        // createWidget binds a real id to the provider and layout, so getViewFor can later return
        // the views the update service draws for it.
        val id = shadowOf(widgets).createWidget(ListWidgetProvider::class.java, gbis.gbandroid.R.layout.widget_list)
        val settings = open(id)
        // Opens a preference's list dialog and clicks one row; this depends on the latest dialog
        // being the one the click just opened.
        fun pick(key: String, position: Int) {
            @Suppress("DEPRECATION")
            settings.onPreferenceClick(settings.findPreference(key))
            shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(gbis.gbandroid.R.id.dialog_list)).performItemClick(position)
        }
        pick("widgetFuelPreference", 1) // midgrade; the app's fuel stays regular
        pick("widgetRefreshPreference", 0) // every 30 minutes
        @Suppress("DEPRECATION")
        settings.onPreferenceClick(settings.findPreference("widgetOtherLocationPreference"))
        val other = ShadowDialog.getLatestDialog()
        other.findViewById<EditText>(gbis.gbandroid.R.id.dialog_edittext).setText("Toronto, ON")
        // Clicking the positive button after setText is the step that commits the typed place.
        other.findViewById<View>(gbis.gbandroid.R.id.dialog_positiveButton).performClick()
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // single() fails on zero or on several alarms, so leaving the settings must leave exactly
        // one scheduled alarm.
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // 1800000L is the 30 minutes picked at row 0 of the refresh list.
        assertEquals(1800000L, alarm.intervalMs)
        // the alarm starts the widget's update service, which draws the first station of the place with its midgrade price
        Robolectric.buildService(ListWidgetProvider.UpdateService::class.java, shadowOf(alarm.operation).savedIntent).create().startCommand(0, 1)
        // A lambda, not a value, so each read fetches the views the service has drawn by then.
        val widget = { shadowOf(widgets).getViewFor(id) }
        waitFor { widget().findViewById<TextView>(gbis.gbandroid.R.id.appwidget_station_name).text.toString() == "Corner Fuel" }
        // The price is read only after the name matched, so it comes from the same finished
        // update.
        assertEquals("172.9", widget().findViewById<TextView>(gbis.gbandroid.R.id.appwidget_price).text.toString())
    }

    @Test
    fun eachPlacedListWidgetRefreshesAndOpensItsOwnSettings() {
        oldestScreensSettings(context)
        val widgets = AppWidgetManager.getInstance(context)
        // the host places two widgets: its update schedules each one's refresh
        val ids = shadowOf(widgets).createWidgets(ListWidgetProvider::class.java, gbis.gbandroid.R.layout.widget_list, 2)
        // These alarms come from createWidgets alone, with no settings screen opened.
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Compared as sets, so the order of the alarms does not matter, only that each widget id
        // has one.
        assertEquals(ids.toSet(), alarms.map { shadowOf(it.operation).savedIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) }.toSet())
        // both alarms go off and both widgets are drawn
        for (alarm in alarms) Robolectric.buildService(ListWidgetProvider.UpdateService::class.java, shadowOf(alarm.operation).savedIntent).create().startCommand(0, 1)
        fun button(id: Int, view: Int) = shadowOf(widgets).getViewFor(id).findViewById<View>(view)
        // A settings button with a click listener marks a widget as drawn; waiting for both keeps
        // the clicks below off half-drawn views.
        waitFor { ids.all { button(it, gbis.gbandroid.R.id.appwidget_settings).hasOnClickListeners() } }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Clearing both queues leaves only what the two clicks below start.
        app.clearStartedServices()
        app.clearNextStartedActivities()
        button(ids[0], gbis.gbandroid.R.id.appwidget_refresh).performClick()
        // The refresh click starts the update service for the first widget's id, not the second's.
        assertEquals(ids[0], app.nextStartedService.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        button(ids[0], gbis.gbandroid.R.id.appwidget_settings).performClick()
        val settings = app.nextStartedActivity
        assertEquals(ListWidgetConfiguration::class.java.name, settings.component!!.className)
        assertEquals(ids[0], settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
    }

    @Test
    fun withoutAWidgetTheSettingsClose() {
        // With no widget id, the screen is already finishing by the time setup() returns.
        assertTrue(open(null).isFinishing)
    }
}
