/*
 * Keeps a rolling history of accelerometer, gyroscope, barometer and location samples fed by
 * SensorDataProcessor, and turns that history into collision events. startListening registers four
 * listeners. Each listener's callback appends the sample to its history, trims the history by age
 * and copies the sample into every open post-event window. startPostEventData opens a window from
 * a snapshot of the history, and evaluateEvent runs the prediction manager on the oldest window
 * and, on valid outputs, queues an EventInfo and the model outputs. stopPostEventData or
 * discardPostEventData then closes that oldest window, and windows and queued results pair up
 * strictly in FIFO order.
 */
package app.collision

import android.location.Location
import app.ml.PredictionManager
import com.selrator.collisionevent.beans.payload.LocationData
import com.selrator.collisionevent.beans.payload.MotionData
import com.selrator.collisionevent.beans.payload.PressureData
import com.selrator.collisionevent.beans.payload.TriggerData
import com.selrator.collisionevent.beans.samples.EventTrigger
import com.selrator.collisionevent.beans.samples.LocationSample
import com.selrator.collisionevent.beans.samples.ModelOutputsHelper
import com.selrator.collisionevent.beans.samples.MotionSample
import com.selrator.collisionevent.beans.samples.PressureSample
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventInfo
import helpers.PayloadHelper
import helpers.SampleQueues
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import logging.SdkLog

/**
 *
 * Centralize streams from sensor data processor, handle pre and post event
 * rolling windows and run inference through the prediction manager.
 */
class CollisionDataManager internal constructor(
    private val predictionManager: PredictionManager,
    private val sensorDataProcessor: SensorDataProcessor,
    private val payloadHelper: PayloadHelper,
    private val listener: ICommonEventListener?,
    private val config: CollisionConfiguration
) {

  companion object {
    private const val TAG = "DATA_MGR"
    /**
     * Converts the configured history length in seconds to the nanosecond scale of the samples'
     * timestamp field.
     */
    private const val NANOS_PER_SECOND = 1_000_000_000L
  }

  /**
   * Rolling histories, one per sensor, trimmed against each new sample's timestamp;
   * ConcurrentLinkedQueue lets sensor callbacks add while other threads copy or iterate.
   */
  private val accelQueue = ConcurrentLinkedQueue<MotionSample>()
  private val gyroQueue = ConcurrentLinkedQueue<MotionSample>()
  private val baroQueue = ConcurrentLinkedQueue<PressureSample>()
  private val locationQueue = ConcurrentLinkedQueue<LocationSample>()

  /**
   * One inner queue per open event window, oldest first: startPostEventData appends a copy of the
   * history, each new sample is appended to every open window, and stop or discard removes the
   * head.
   */
  private val accelPostEventDataList = ConcurrentLinkedQueue<Queue<MotionSample>>()
  private val gyroPostEventDataList = ConcurrentLinkedQueue<Queue<MotionSample>>()
  private val baroPostEventDataList = ConcurrentLinkedQueue<Queue<PressureSample>>()
  private val locPostEventDataList = ConcurrentLinkedQueue<Queue<LocationSample>>()
  /**
   * Filled only by a successful evaluateEvent and consumed by stopPostEventData; the n-th entry
   * here belongs to the n-th open window, so these two queues are added to and removed from
   * together.
   */
  private val eventInfoQueue = ConcurrentLinkedQueue<EventInfo>()
  private val modelOutputsQueue = ConcurrentLinkedQueue<ModelOutputsHelper>()

  /**
   * Held as fields so the same instances reach both register and unregister; the processor's
   * remove matches by equality, which a freshly created lambda would not satisfy.
   */
  private val accelListener =
      SensorListener<MotionSample> { motionData -> onAccelChange(motionData) }
  private val gyroListener = SensorListener<MotionSample> { motionData -> onGyroChange(motionData) }
  private val baroListener =
      SensorListener<PressureSample> { pressureData -> onBaroChange(pressureData) }
  private val locationListener =
      SensorListener<LocationSample> { locationData -> onLocationChange(locationData) }

  /** Compute distance in meters between two sampled location points */
  private fun distanceMeters(sample1: LocationSample, sample2: LocationSample): Float {
    // Location.distanceBetween writes the distance into results[0]; a one-element array asks for
    // the distance only, without the bearings.
    val results = floatArrayOf(0f)
    Location.distanceBetween(
        sample1.latitude, sample1.longitude, sample2.latitude, sample2.longitude, results)
    return results[0]
  }
  /**
   *
   * Builds the event information that will be used as payload and sent out to the listener. Returns
   * an instance of the EventInfo class to be passed to an EventPayload.
   */
  private fun buildEvent(
      startSystemTime: Long,
      endSystemTime: Long,
      eventSpeed: Float,
      eventLatitude: Double,
      eventLongitude: Double,
      eventFlag: Int,
      eventScore: FloatArray,
      eventThreshold: Float,
      accelSamples: Array<MotionSample>,
      locationSamples: Array<LocationSample>
  ): EventInfo =
      if (locationSamples.isEmpty()) {
        // Without location samples only flag and times are set, so accelSamples is not read on
        // this path.
        SdkLog.info(TAG, "buildEvent", "Missing Location Data!")
        EventInfo(
            flag = eventFlag,
            startSystemTime = startSystemTime,
            endSystemTime = endSystemTime)
      } else {
        // Speeds come from the first and last location samples of the window, which
        // SensorDataProcessor already converted to mph.
        val startSpeed = locationSamples.first().speed
        val endSpeed = locationSamples.last().speed
        val endLatitude = locationSamples.last().latitude
        val endLongitude = locationSamples.last().longitude
        // Span of the accelerometer window in seconds from nanosecond timestamps, e.g.
        // 3_000_000_000 ns apart gives 3.0; first() and last() throw on an empty array, so
        // accelSamples must hold a sample whenever location samples exist.
        val duration = (accelSamples.last().timestamp - accelSamples.first().timestamp) * 1E-9f
        // meters to miles
        val distanceToSpeed =
            distanceMeters(locationSamples.first(), locationSamples.last()) * 0.000621371f
        // Arguments are positional and must follow EventInfo's constructor order; distanceToSpeed
        // is the straight-line distance between the first and last fixes, not the path length,
        // e.g. 1609 m times 0.000621371 is about 1.0 mile.
        EventInfo(
            eventFlag,
            eventScore,
            eventSpeed,
            startSpeed,
            endSpeed,
            eventThreshold,
            distanceToSpeed,
            startSystemTime,
            endSystemTime,
            eventLatitude,
            eventLongitude,
            endLatitude,
            endLongitude,
            duration)
      }

  /** Stores a new location sample and forwards it to the open post-event queues. */
  private fun onLocationChange(locationData: LocationSample) {
    locationQueue.add(locationData)
    SdkLog.verbose(TAG, "onLocationChange", "adding location data: ${locationQueue.size}")
    // Cutoff is the new sample's timestamp minus the history length in nanoseconds; e.g. 10
    // seconds and a timestamp of 50_000_000_000 give a cutoff of 40_000_000_000, which is handed
    // to dropSamplesBefore for this queue.
    val dropPointTimestamp =
        locationData.timestamp -
            (config.sensorSampleHistoryDurationSeconds * NANOS_PER_SECOND).toLong()
    SampleQueues.dropSamplesBefore(dropPointTimestamp, locationQueue)
    // Forwarding to open windows is independent of the trimming, so a window keeps every sample it
    // received until stop or discard removes it.
    locPostEventDataList.forEach { queue -> queue.add(locationData) }
  }

  /** Stores a new accelerometer sample and forwards it to the open post-event queues. */
  private fun onAccelChange(motionData: MotionSample) {
    accelQueue.add(motionData)
    SdkLog.verbose(TAG, "onAccelChange", "adding accel data: ${accelQueue.size}")
    val dropPointTimestamp =
        motionData.timestamp -
            (config.sensorSampleHistoryDurationSeconds * NANOS_PER_SECOND).toLong()
    // Same age-based trimming as for location; this trimmed history is what startPostEventData
    // copies as the pre-event part of a window.
    SampleQueues.dropSamplesBefore(dropPointTimestamp, accelQueue)
    accelPostEventDataList.forEach { queue -> queue.add(motionData) }
  }

  /** Stores a new barometer sample and forwards it to the open post-event queues. */
  private fun onBaroChange(pressureData: PressureSample) {
    baroQueue.add(pressureData)
    SdkLog.verbose(TAG, "onBaroChange", "adding baro data: ${baroQueue.size}")
    val dropPointTimestamp =
        pressureData.timestamp -
            (config.sensorSampleHistoryDurationSeconds * NANOS_PER_SECOND).toLong()
    SampleQueues.dropSamplesBefore(dropPointTimestamp, baroQueue)
    // Every open window receives a reference to the same sample object, not a copy.
    baroPostEventDataList.forEach { queue -> queue.add(pressureData) }
  }

  /**
   * Empties only the rolling histories; open windows and queued results are cleared by
   * clearPostEventQueues.
   */
  private fun clearSensorQueues() {
    accelQueue.clear()
    gyroQueue.clear()
    baroQueue.clear()
    locationQueue.clear()
  }

  /** Stores a new gyroscope sample and forwards it to the open post-event queues. */
  private fun onGyroChange(motionData: MotionSample) {
    // Runs on whichever thread SensorDataProcessor delivers from, while that thread holds the
    // processor's gyroscope listener lock.
    gyroQueue.add(motionData)
    SdkLog.verbose(TAG, "onGyroChange", "adding gyro data: ${gyroQueue.size}")
    val dropPointTimestamp =
        motionData.timestamp -
            (config.sensorSampleHistoryDurationSeconds * NANOS_PER_SECOND).toLong()
    SampleQueues.dropSamplesBefore(dropPointTimestamp, gyroQueue)
    gyroPostEventDataList.forEach { queue -> queue.add(motionData) }
  }

  /**
   * Drops every open window together with any queued EventInfo and model outputs, so no pending
   * event remains to be stopped.
   */
  private fun clearPostEventQueues() {
    accelPostEventDataList.clear()
    gyroPostEventDataList.clear()
    baroPostEventDataList.clear()
    locPostEventDataList.clear()
    eventInfoQueue.clear()
    modelOutputsQueue.clear()
  }

  /**
   *
   * Un-queues the top sensor data queues.
   */
  fun discardPostEventData() {
    // Removes only the head window of each sensor and leaves eventInfoQueue and modelOutputsQueue
    // untouched; remove() throws NoSuchElementException when no window is open.
    accelPostEventDataList.remove()
    gyroPostEventDataList.remove()
    baroPostEventDataList.remove()
    locPostEventDataList.remove()
  }

  /**
   * Stops collecting the oldest post-event data and, unless the model outputs forbid it, builds the
   * collision event payload and emits it to the listener.
   */
  fun stopPostEventData(triggerSnapshot: EventTrigger) {
    SdkLog.info(TAG, "stopPostEventData", "Stopped collecting post-event data.")
    // Taking the heads closes the oldest window, so later samples no longer reach it; each
    // remove() throws NoSuchElementException when empty, so startPostEventData and a successful
    // evaluateEvent must come first.
    val accelSamples = accelPostEventDataList.remove().toTypedArray()
    val gyroSamples = gyroPostEventDataList.remove().toTypedArray()
    val baroSamples = baroPostEventDataList.remove().toTypedArray()
    val locationSamples = locPostEventDataList.remove().toTypedArray()
    val eventInfo = eventInfoQueue.remove()
    val modelOutputs = modelOutputsQueue.remove()
    // A createPayload of 0 returns after the window and its queued results were already consumed,
    // so nothing for this event stays pending.
    if (modelOutputs.createPayload == 0) {
      SdkLog.info(
          TAG,
          "stopPostEventData",
          "Payload not created due to False Positive Confidence condition unsatisfied.")
      return
    }
    // The trigger snapshot supplies the trigger data; the payload goes out as JSON through
    // onEventPayloadCreated, and nothing is sent when listener is null.
    val payload =
        payloadHelper.buildPayload(
            eventInfo,
            MotionData.create(accelSamples),
            MotionData.create(gyroSamples),
            PressureData.create(baroSamples),
            LocationData.create(locationSamples),
            TriggerData.create(triggerSnapshot),
            modelOutputs,
            config)
    listener?.onEventPayloadCreated(payload.toJsonElement())
  }

  /**
   * Runs the prediction on the current post-event data and evaluates the model outputs. On valid
   * outputs the event is reported to the listener and queued for the payload.
   */
  fun evaluateEvent(triggerSnapshot: EventTrigger, threshold: Float): Boolean {
    SdkLog.info(TAG, "stopPostEventData", "Stopped collecting post-event data.")
    // element() reads the oldest window without removing it, so the window stays open and keeps
    // collecting; it throws NoSuchElementException if startPostEventData was not called first.
    val accelSamples = accelPostEventDataList.element().toTypedArray()
    val gyroSamples = gyroPostEventDataList.element().toTypedArray()
    val baroSamples = baroPostEventDataList.element().toTypedArray()
    val locationSamples = locPostEventDataList.element().toTypedArray()
    // A null from buildInputs or buildOutputMaps returns false with nothing queued, leaving the
    // window open for stop or discard.
    val inputs =
        predictionManager.buildInputs(
            accelSamples,
            gyroSamples,
            baroSamples,
            locationSamples,
            triggerSnapshot.eventTimestamp,
            triggerSnapshot.eventSpeed,
            config) ?: return false
    val outputsMap = predictionManager.buildOutputMaps() ?: return false
    val success = predictionManager.runSignature(inputs, outputsMap)
    if (!success) {
      SdkLog.info(
          TAG, "stopPostEventData", "Failed to create the prediction outputs.")
      return false
    }
    // The outputs are read from the same map that was handed to runSignature.
    val modelOutputs = ModelOutputsHelper(outputsMap)
    val flag = modelOutputs.eventFlag
    // A flag of -4 selects dataQuality as the score; any other flag uses modelPredictions.
    val isNoBrakeActivity = modelOutputs.eventFlag == -4
    val outputScore =
        if (isNoBrakeActivity) modelOutputs.dataQuality else modelOutputs.modelPredictions
    // A missing flag or score returns false without reporting or queuing the event.
    if (flag == null || outputScore == null) {
      SdkLog.info(
          TAG,
          "stopPostEventData",
          "Bad output. Flag: ${flag?.toString()}. OutputArray: ${outputScore?.contentToString()}.")
      return false
    }
    // The event starts at the system timestamp of the trigger's first accelerometer sample and
    // ends at that of the window's last one; first() and last() throw on an empty collection.
    val event =
        buildEvent(
            triggerSnapshot.eventAccelData.first().systemTimestamp,
            accelSamples.last().systemTimestamp,
            triggerSnapshot.eventSpeed,
            triggerSnapshot.eventLatitude,
            triggerSnapshot.eventLongitude,
            flag,
            outputScore,
            threshold,
            accelSamples,
            locationSamples)
    // The listener learns of the event now, while the payload follows only at stopPostEventData;
    // queuing the event and outputs here is what lets that call pair them with this window.
    listener?.onEventOccurred(event)
    eventInfoQueue.add(event)
    modelOutputsQueue.add(modelOutputs)
    return true
  }

  /** Starts the data manager, registering listeners for various sensor events. */
  fun startListening() {
    // Each sensor's callbacks can start arriving as soon as its own registration returns, one
    // sensor after another.
    sensorDataProcessor.registerAccelerometerListener(accelListener)
    sensorDataProcessor.registerGyroscopeListener(gyroListener)
    sensorDataProcessor.registerBarometerListener(baroListener)
    sensorDataProcessor.registerLocationListener(locationListener)
    SdkLog.info(TAG, "startDataManager", "Data Manager started.")
  }

  /** Starts collecting/queuing data post event occurrence. */
  fun startPostEventData() {
    // Each window starts as a copy of the current history, so it holds the pre-event samples;
    // several windows can be open at once, each fed independently.
    accelPostEventDataList.add(ConcurrentLinkedQueue(accelQueue))
    gyroPostEventDataList.add(ConcurrentLinkedQueue(gyroQueue))
    baroPostEventDataList.add(ConcurrentLinkedQueue(baroQueue))
    locPostEventDataList.add(ConcurrentLinkedQueue(locationQueue))
    SdkLog.info(TAG, "startPostEventData", "Event triggered, collecting post-event data.")
  }

  /** Stops the data manager, removing all registered listeners for sensor events. */
  fun stopDataManager() {
    // Callbacks are detached before the histories are emptied; clearing afterwards also drops any
    // open window and queued results.
    sensorDataProcessor.unregisterAccelerometerListener(accelListener)
    sensorDataProcessor.unregisterGyroscopeListener(gyroListener)
    sensorDataProcessor.unregisterBarometerListener(baroListener)
    sensorDataProcessor.unregisterLocationListener(locationListener)
    SdkLog.info(TAG, "stopDataManager", "Data Manager stopped.")
    clearSensorQueues()
    clearPostEventQueues()
  }
}
