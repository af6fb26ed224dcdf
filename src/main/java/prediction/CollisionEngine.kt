package prediction

import app.collision.CollisionDataManager
import app.collision.SensorDataProcessor
import app.collision.SensorListener
import com.selrator.collisionevent.beans.samples.EventTrigger
import com.selrator.collisionevent.beans.samples.LocationSample
import com.selrator.collisionevent.beans.samples.MotionSample
import com.selrator.collisionevent.configuration.CollisionConfiguration
import kotlin.math.sqrt

/**
 * The collision trigger, on the sensors' clock (ns). Every stride the accelerometer window (its last
 * sensorWindowDurationSeconds) is checked: with enough points, a mean magnitude of at least the configured g's, and a
 * fix in the look-back period whose speed is between the minimum and maximum speed, a possible collision is
 * triggered, while fewer than maximumSimultaneousEvents are open. The data manager then keeps its post-event data;
 * postEventSensorWindowDurationSeconds after the trigger the model evaluates it (reported when it passes, else
 * dropped), and postEventPayloadWindowDurationSeconds after it its payload is made. Open events are handled in the
 * order they were triggered, as the data manager keeps them.
 */
class CollisionEngine(
    private val processor: SensorDataProcessor,
    private val dataManager: CollisionDataManager,
    private val config: CollisionConfiguration
) {
    private class OpenEvent(val trigger: EventTrigger, val triggeredAt: Long, var evaluated: Boolean = false)

    private val window = ArrayDeque<MotionSample>()
    private val locations = ArrayDeque<LocationSample>()
    private val openEvents = ArrayDeque<OpenEvent>()
    private var nextCheck = Long.MIN_VALUE
    private val accelListener = SensorListener<MotionSample> { onAccelerometer(it) }
    private val locationListener = SensorListener<LocationSample> { onLocation(it) }

    fun start() {
        processor.registerAccelerometerListener(accelListener)
        processor.registerLocationListener(locationListener)
    }

    @Synchronized
    fun stop() {
        processor.unregisterAccelerometerListener(accelListener)
        processor.unregisterLocationListener(locationListener)
        window.clear()
        locations.clear()
        openEvents.clear()
        nextCheck = Long.MIN_VALUE
    }

    @Synchronized
    fun isInProgress(): Boolean = openEvents.isNotEmpty()

    @Synchronized
    private fun onLocation(sample: LocationSample) {
        locations.addLast(sample)
        val oldest = sample.systemTimestamp - nanos(config.locationWindowDurationSeconds)
        while (locations.first().systemTimestamp < oldest) locations.removeFirst()
    }

    @Synchronized
    private fun onAccelerometer(sample: MotionSample) {
        val now = sample.systemTimestamp
        window.addLast(sample)
        while (window.first().systemTimestamp < now - nanos(config.sensorWindowDurationSeconds)) window.removeFirst()
        advanceOpenEvent(now)
        if (now >= nextCheck) {
            nextCheck = now + nanos(config.sensorWindowStrideLengthSeconds)
            checkWindow(now)
        }
    }

    private fun checkWindow(now: Long) {
        if (openEvents.size >= config.maximumSimultaneousEvents) return
        if (window.size < config.minimumPointsInSensorWindow) return
        if (window.map { magnitude(it) }.average() < config.accelerationMagnitudeThresholdGs) return
        val recent = locations.filter { it.systemTimestamp >= now - nanos(config.locationWindowLookBackPeriodSeconds) }
        val fix = recent.lastOrNull() ?: return
        if (fix.speed < config.minimumSpeedThresholdMPH || fix.speed > config.maximumSpeedThresholdMPH) return
        val trigger = EventTrigger(
            config.accelerationMagnitudeThresholdGs,
            config.minimumSpeedThresholdMPH,
            window.first().timestamp,
            fix.speed,
            fix.latitude,
            fix.longitude,
            window.toTypedArray(),
            recent.toTypedArray()
        )
        dataManager.startPostEventData()
        openEvents.addLast(OpenEvent(trigger, now))
    }

    /** The oldest open event, once its windows have passed: evaluated, then its payload made. */
    private fun advanceOpenEvent(now: Long) {
        val event = openEvents.firstOrNull() ?: return
        if (!event.evaluated && now >= event.triggeredAt + nanos(config.postEventSensorWindowDurationSeconds)) {
            val threshold = config.modelParameters.firstOrNull()?.modelThreshold ?: 0f
            if (dataManager.evaluateEvent(event.trigger, threshold)) {
                event.evaluated = true
            } else {
                dataManager.discardPostEventData()
                openEvents.removeFirst()
            }
        } else if (event.evaluated && now >= event.triggeredAt + nanos(config.postEventPayloadWindowDurationSeconds)) {
            dataManager.stopPostEventData(event.trigger)
            openEvents.removeFirst()
        }
    }

    private fun magnitude(sample: MotionSample) = sqrt(sample.x * sample.x + sample.y * sample.y + sample.z * sample.z)

    private fun nanos(seconds: Float) = (seconds * 1_000_000_000L).toLong()
}
