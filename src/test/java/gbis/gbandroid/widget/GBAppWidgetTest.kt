/*
 * Checks the widget's configuration screen, host updates and update service.
 * GBAppWidgetConfiguration is opened with or without a widget id extra. Scheduled alarms are read
 * from the shadow AlarmManager and their PendingIntents turned back into intents. Each
 * UpdateService run is started by hand from the intent that carries the widget's id. What a widget
 * shows is read from ShadowAppWidgetManager's view for that id.
 */
package gbis.gbandroid.widget

import android.app.Activity
import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor

/**
 * The station widget as its host runs it: the configure screen binds a station to the widget and schedules the update
 * service every 10 s; the host's update reschedules a configured widget only; an update draws its station's price from
 * the station details service, a failed load shows the "error" toast. Each widget has its own alarm with its own station.
 */
@RunWith(RobolectricTestRunner::class)
class GBAppWidgetTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Read fresh on each access, so it always reflects the AlarmManager's current alarms.
     */
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))

    /**
     * A null id leaves out EXTRA_APPWIDGET_ID, which is the case the last test covers.
     */
    private fun configure(id: Int?) = Robolectric.buildActivity(GBAppWidgetConfiguration::class.java,
        Intent(context, GBAppWidgetConfiguration::class.java).apply { if (id != null) putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id) })
        .setup().get()

    /**
     * Returns null when no alarm is set. Otherwise it checks the 10_000 ms repeat interval and
     * returns the intent the alarm would fire.
     */
    private fun scheduledUpdate(): Intent? = alarms.nextScheduledAlarm?.let {
        assertEquals(10_000L, it.interval)
        shadowOf(it.operation).savedIntent
    }

    @Test
    fun aPickedStationIsBoundToTheWidgetAndItsUpdatesScheduled() {
        val screen = configure(5)
        // On this screen the upload-picture button binds station 24213, as the extras checked
        // below show.
        screen.findViewById<android.view.View>(R.id.selected_station_button_upload_picture).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result intent echoes the widget id with RESULT_OK, which is how the host learns the
        // configuration succeeded.
        assertEquals(5, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        val update = scheduledUpdate()!!
        assertEquals(GBAppWidgetProvider.UpdateService::class.java.name, update.component!!.className)
        assertEquals(24213, update.getIntExtra("smId", 0))
        assertEquals(5, update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertEquals(24213, GBAppWidgetConfiguration.getStoredStationId(context, 5))
    }

    @Test
    fun theHostsUpdateReschedulesOnlyAConfiguredWidget() {
        val provider = GBAppWidgetProvider()
        // Widget 6 has no stored station yet, so onUpdate schedules nothing.
        provider.onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(6))
        assertNull(alarms.nextScheduledAlarm)
        configure(6).findViewById<android.view.View>(R.id.selected_station_button_center_map).performClick()
        // The alarm the configuration set is cancelled, so any alarm seen next can only come from
        // onUpdate.
        context.getSystemService(AlarmManager::class.java).cancel(alarms.nextScheduledAlarm!!.operation)
        assertNull(alarms.nextScheduledAlarm)
        provider.onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(6))
        val update = scheduledUpdate()!!
        // onUpdate reschedules with the station the center-map button stored, 24214.
        assertEquals(24214, update.getIntExtra("smId", 0))
        assertEquals(6, update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
    }

    @Test
    fun eachWidgetsUpdateDrawsItsOwnStationsPriceAndAFailedLoadOnlyShowsTheError() {
        val host = shadowOf(AppWidgetManager.getInstance(context))
        // Two widget ids are created in the host, and destructuring gives the first and the
        // second.
        val (known, unknown) = host.createWidgets(GBAppWidgetProvider::class.java, R.layout.widget_list, 2)
        configure(known).findViewById<android.view.View>(R.id.selected_station_button_report_price).performClick()
        // 24213, which the server does not know
        configure(unknown).findViewById<android.view.View>(R.id.selected_station_button_upload_picture).performClick()
        // Reads the station-name text from the view the host holds for the given widget id.
        fun drawn(id: Int) = host.getViewFor(id).findViewById<android.widget.TextView>(R.id.appwidget_station_name).text.toString()
        // a widget's alarm goes off: its update service runs
        fun update(id: Int) = Robolectric.buildService(GBAppWidgetProvider.UpdateService::class.java,
            alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.single { it.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) == id })
            .create().startCommand(0, 1)
        update(unknown)
        waitFor { ShadowToast.getTextOfLatestToast() == "error" }
        // A failed load leaves the widget's text empty.
        assertEquals("", drawn(unknown))
        update(known)
        waitFor { drawn(known) == "Station: Bluenose FuelReg: 147.9" }
        // Updating the other widget does not touch this one, which stays empty.
        assertEquals("", drawn(unknown))
    }

    @Test
    fun withoutAWidgetTheScreenCloses() {
        // Without a widget id, the configuration screen finishes at once.
        assertTrue(configure(null).isFinishing)
    }
}
