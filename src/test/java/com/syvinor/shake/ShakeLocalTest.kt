/*
 * Tests the parts that need no server. The shake detector is fed synthetic accelerometer samples.
 * The local database is exercised for tickets, the user and system events. The writer that turns
 * activity events into a log file is checked against its exact output. feed builds a fresh sensor
 * and detector on every call and reports only whether any shake fired, so calls share no detector
 * state.
 */
package com.syvinor.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.robolectric.RuntimeEnvironment
import com.syvinor.shake.internal.ActivityHistoryLogWriter
import com.syvinor.shake.internal.DbObservables
import com.syvinor.shake.internal.SensorProvider
import com.syvinor.shake.internal.ShakeDatabase
import com.syvinor.shake.internal.ShakeDetector
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.helpers.LogWriter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShakeLocalTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Sends count samples 40 ms apart (timestamps in nanoseconds) to a new detector at sensitivity
     * 1.0, and returns whether it reported at least one shake. A strong sample puts 30 on the x
     * axis. A weak one puts 9.8, close to gravity, so its magnitude looks like a phone at rest.
     */
    private fun feed(strong: Boolean, count: Int, quiet: Boolean = true): Boolean {
        val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        var shakes = 0
        val listening = ShakeDetector { shakes++ }
        listening.setSensitivity(1.0)
        // The feed fails at once if the detector cannot start on the sensor source built from this
        // context.
        assertTrue(listening.start(SensorProvider(context).createSensorSource()))
        val g = if (strong) 30f else 9.8f
        for (i in 0 until count) {
            // With quiet on and count 12, samples 0, 4 and 8 lie flat with gravity on z, and the
            // other nine carry the jolt on x.
            val still = quiet && i % 4 == 0 // a shake has quiet samples between the jolts
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(floatArrayOf(if (still) 0f else g, 0f, if (still) 9.8f else 0f))
                    .setTimestamp(i * 40_000_000L).build()
            )
        }
        listening.stop()
        // Counting in the callback rather than asserting there lets one helper answer both the
        // shake and the no-shake case.
        return shakes > 0
    }

    @Test
    fun shakingThePhoneIsDetectedButHoldingItStillIsNot() {
        assertTrue(feed(strong = true, count = 12))
        // A weak jolt of 9.8 on x has the same magnitude as gravity on z, so neither the jolts nor
        // the still samples stand out.
        assertFalse(feed(strong = false, count = 12))
    }

    @Test
    fun aShakeStrongInEverySampleIsDetected() {
        // Without quiet samples, all 12 are jolts.
        assertTrue(feed(strong = true, count = 12, quiet = false))
    }

    @Test
    fun localStoreKeepsTicketsUserAndEventsAndSignalsChanges() = runBlocking {
        val observables = DbObservables()
        // This is a real database on the Robolectric context, with its own observables for change
        // signals.
        val db = ShakeDatabase(context, observables)
        db.insertTickets(listOf(DbTicket("t1", time = "2026-01-01", title = "Old", lastActivity = "2026-01-01"),
            DbTicket("t2", time = "2026-02-01", title = "New", lastActivity = "2026-02-01")))
        // getTickets orders newest first: t2's later time puts it before t1.
        assertEquals(listOf("t2", "t1"), db.getTickets().map { it.id })
        // Both fresh inserts are unsynced. The ids are sorted because this query's order is not
        // being checked.
        assertEquals(listOf("t1", "t2"), db.getUnsyncedTickets().map { it.id!! }.sorted())
        // Marking t1 as synced and read takes it out of the unsynced list.
        db.updateTicketSyncedRead("t1", true)
        assertEquals(listOf("t2"), db.getUnsyncedTickets().map { it.id })
        // observeTicket is a flow, and first() takes its current value.
        assertEquals("New", db.observeTicket("t2").first()?.title)

        // The round trip must keep the user's metadata map and synced flag.
        db.insertUser(DbUser(1, "u-9", "driver@example.org", mapOf("plan" to "free"), synced = true))
        assertEquals(mapOf("plan" to "free"), db.getUser()?.metadata)
        assertTrue(db.getUser()!!.synced)

        db.insertSystemEvent(SystemEvent().apply { state = "foreground"; timestamp = "2026-01-01T10:00" })
        db.insertSystemEvent(SystemEvent().apply { state = "no time" }) // events without a time are not kept
        assertEquals(listOf("foreground"), db.getSystemEvents().map { it.state })
    }

    @Test
    fun activityLogIsWrittenInTimeOrderGroupedByKind() {
        val file = File(context.cacheDir, "logs/activity.txt")
        val events = listOf(
            LogEvent().apply { level = "INFO"; message = "started"; timestamp = "t1" },
            LogEvent().apply { level = "WARN"; message = "slow"; timestamp = "t2" },
            SystemEvent().apply { state = "background"; timestamp = "t3" },
        )
        // The log is written to the file's path.
        ActivityHistoryLogWriter(LogWriter()).execute(ActivityHistoryLogWriter.Params(file.path, events))
        // Each line is the timestamp and kind, then level and message for a log event or state for
        // a system event. A blank line separates the log group from the system group.
        assertEquals("t1 LOG INFO started\nt2 LOG WARN slow\n\nt3 SYSTEM background\n", file.readText())
    }
}
