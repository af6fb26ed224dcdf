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
 * the station details service, a failed load shows the "error" toast. The task's fixed stations turn once per process
 * (94345, 24212, ...), so one test runs it.
 */
@RunWith(RobolectricTestRunner::class)
class GBAppWidgetTest {
    @get:Rule
    val services = LocalWebServices()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))

    private fun configure(id: Int?) = Robolectric.buildActivity(GBAppWidgetConfiguration::class.java,
        Intent(context, GBAppWidgetConfiguration::class.java).apply { if (id != null) putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id) })
        .setup().get()

    private fun scheduledUpdate(): Intent? = alarms.nextScheduledAlarm?.let {
        assertEquals(10_000L, it.interval)
        shadowOf(it.operation).savedIntent
    }

    @Test
    fun aPickedStationIsBoundToTheWidgetAndItsUpdatesScheduled() {
        val screen = configure(5)
        screen.findViewById<android.view.View>(R.id.selected_station_button_upload_picture).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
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
        provider.onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(6))
        assertNull(alarms.nextScheduledAlarm)
        configure(6).findViewById<android.view.View>(R.id.selected_station_button_center_map).performClick()
        context.getSystemService(AlarmManager::class.java).cancel(alarms.nextScheduledAlarm!!.operation)
        assertNull(alarms.nextScheduledAlarm)
        provider.onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(6))
        val update = scheduledUpdate()!!
        assertEquals(24214, update.getIntExtra("smId", 0))
        assertEquals(6, update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
    }

    @Test
    fun anUpdateDrawsItsStationsPriceAndAFailedLoadOnlyShowsTheError() {
        val host = shadowOf(AppWidgetManager.getInstance(context))
        val id = host.createWidget(GBAppWidgetProvider::class.java, R.layout.widget_list)
        configure(id).findViewById<android.view.View>(R.id.selected_station_button_report_price).performClick()
        fun drawn() = host.getViewFor(id).findViewById<android.widget.TextView>(R.id.appwidget_station_name).text.toString()
        // the alarm goes off: its update service runs
        val scheduled = scheduledUpdate()
        fun update() = Robolectric.buildService(GBAppWidgetProvider.UpdateService::class.java, scheduled).create().startCommand(0, 1)
        update()
        waitFor { drawn() == "Station: Bluenose FuelReg: 147.9" }
        // the next run takes the next fixed station, 24212, which the server does not know: the toast, nothing drawn
        update()
        waitFor { ShadowToast.getTextOfLatestToast() == "error" }
        assertEquals("Station: Bluenose FuelReg: 147.9", drawn())
    }

    @Test
    fun withoutAWidgetTheScreenCloses() {
        assertTrue(configure(null).isFinishing)
    }
}
