/*
 * Buffers accelerometer, gyroscope, barometer and location samples in rolling queues and turns
 * them into CSV tables for queued event requests. Each add call appends a sample and evicts
 * entries older than the buffer window by sensor time. Requests wait in FIFO order. When an
 * accelerometer sample arrives after the head request's window end, or the trip stops, a
 * background thread filters each queue to the request window by receive time. It then passes the
 * tables to the request's listener. The queues are shared between the caller's thread and these
 * worker threads.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.coreengine.commonevent.beans.MemsDataRequest
import com.selrator.coreengine.commonevent.beans.MemsSensorDataCsv
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue

internal class MemsDataManager {

    /**
     * Rolling sample buffers, one per source; each is appended on add, trimmed by sensor time and
     * read by CSV worker threads while it may still be changing.
     */
    private val accelerometerData: ConcurrentLinkedQueue<SensorData> = ConcurrentLinkedQueue()
    private val gyroscopeData: ConcurrentLinkedQueue<SensorData> = ConcurrentLinkedQueue()
    private val barometerData: ConcurrentLinkedQueue<SensorData> = ConcurrentLinkedQueue()
    private val locationData: ConcurrentLinkedQueue<LocationData> = ConcurrentLinkedQueue()
    /**
     * Pending CSV requests in arrival order; only the head is ever examined, so a later request is
     * never sent before an earlier one.
     */
    private val memsDataRequests: ConcurrentLinkedQueue<MemsDataRequest> = ConcurrentLinkedQueue()

    /**
     * Compute buffer duration from remote config to ensure rolling buffers retain
     * enough data for the longest inflight window (maxRawWindowSeconds * 2).
     */
    private val bufferDurationNanos: Long = run {
        // Read once when the manager is built, so a later remote config change does not resize
        // this instance's buffers. Example: a 30 second max window gives 30 * 2 + 60 = 120
        // seconds, or 120_000_000_000 nanoseconds.
        val maxWindowSeconds = RemoteConfigManager.getMaxRawWindowSeconds()
        val bufferSeconds = maxWindowSeconds * 2 + 60 // Add 60s margin
        bufferSeconds * 1_000_000_000L
    }

    /**
     * Accelerometer samples are the only ones that complete a request, so if they stop arriving, a
     * queued request waits until stop().
     */
    fun addAccelerometerData(sensorData: SensorData) {
        accelerometerData.add(sensorData)
        val memsDataRequestFromQueue = memsDataRequests.peek()
        if (memsDataRequestFromQueue != null) {
            val systemEventTimeStamp = sensorData.timeReceived
            // Strictly greater: with intervalAfterEventEnd 5000, a sample received at 5000 waits
            // and one at 5001 triggers the send; the same timeReceived field is used by the CSV
            // filters.
            if (systemEventTimeStamp > memsDataRequestFromQueue.intervalAfterEventEnd)
            {
                // Ready to create csv
                sendMemsDataAsync(memsDataRequestFromQueue, false)
                // The head is dropped right after its thread starts, so the next sample examines
                // the next request; the worker reads the live queues, which may have gained or
                // evicted samples by then.
                memsDataRequests.remove()
            }
        }
        // Remove entries older than buffer duration (dynamic based on remote config)
        val timeEvictionRequest = sensorData.sensorTime - bufferDurationNanos
        CommonEventUtils.removeExpiredSensorData(timeEvictionRequest, accelerometerData)
    }

    fun addGyroscopeData(sensorData: SensorData) {
        gyroscopeData.add(sensorData)
        // Remove entries older than buffer duration (dynamic based on remote config)
        val timeEvictionRequest = sensorData.sensorTime - bufferDurationNanos
        CommonEventUtils.removeExpiredSensorData(timeEvictionRequest, gyroscopeData)
    }

    fun addBarometerData(sensorData: SensorData) {
        barometerData.add(sensorData)
        // Remove entries older than buffer duration (dynamic based on remote config)
        val timeEvictionRequest = sensorData.sensorTime - bufferDurationNanos
        CommonEventUtils.removeExpiredSensorData(timeEvictionRequest, barometerData)
    }

    fun addLocationData(locationData: LocationData) {
        this.locationData.add(locationData)
        // Remove entries older than buffer duration (dynamic based on remote config)
        val timeEvictionRequest = locationData.sensorTime - bufferDurationNanos
        CommonEventUtils.removeExpiredLocations(timeEvictionRequest, this.locationData)
    }

    /**
     * The window is not checked here; the request is acted on only once it reaches the head of the
     * queue.
     */
    fun addMemsDataRequest(memsDataRequest: MemsDataRequest) {
        memsDataRequests.add(memsDataRequest)
    }

    /**
     * Clearing also drops any requests left from an earlier trip, so a new trip starts with empty
     * buffers.
     */
    fun start2() {
        clearContainers()
        Logger.info(
            isNetworkLog = true,
            tag = TAG,
            "start", "Mems data manager started"
        )
    }

    /**
     * At most the head request is built here; the containers are then cleared by its worker after
     * the CSV is taken, and with nothing pending they are cleared at once.
     */
    fun stop() {
        //Trip stop
        val memsDataRequest = memsDataRequests.peek()
        if (memsDataRequest != null) // If we have any request in queue
        {
            Logger.info(
                isNetworkLog = true,
                tag = TAG,
                "stop",
                "Processing pending mems data request on trip stop"
            )
            sendMemsDataAsync(memsDataRequest, true)
            // Removes the head now that its worker is started; any requests still behind it are
            // dropped when that worker calls clearContainers.
            memsDataRequests.poll()
        } else {
            clearContainers()
            Logger.info(isNetworkLog = true, tag = TAG, "stop", "Mems data manager stopped")

        }
    }

    /**
     * Empties every sample queue and the request queue; called on start, on a stop with nothing
     * pending, and by a trip stop worker.
     */
    private fun clearContainers() {
        accelerometerData.clear()
        gyroscopeData.clear()
        barometerData.clear()
        locationData.clear()
        memsDataRequests.clear()
        Logger.info(TAG, "clearMemsDataContainers", "reset containers")
    }

    /**
     * Builds and sends the CSV data for [memsDataRequest] on a background thread.
     *
     * The [isTripStopCall] flag controls container lifecycle after processing:
     * - `true`: This request is from [stop] (trip end). When processing completes,
     *   containers are cleared because the trip has ended.
     * - `false`: This request is from [addAccelerometerData] (trip still active). When
     *   processing completes, containers are NOT cleared.
     */
    private fun sendMemsDataAsync(memsDataRequest: MemsDataRequest, isTripStopCall: Boolean) {
        try {
            // Only a failure to create or start the thread is caught here; exceptions thrown
            // inside buildAndSendMemsData happen on the new thread.
            Thread { buildAndSendMemsData(this, memsDataRequest, isTripStopCall) }.start()
        } catch (e: Exception) {
            Logger.error(
                isNetworkLog = true,
                tag = TAG,
                "buildMemsData",
                "Exception: ${e.localizedMessage}"
            )
        }
    }

    /**
     * The header comes first, so the result has one row even when no location falls in the window.
     */
    private fun buildLocationCsv(
        sensorData: ConcurrentLinkedQueue<LocationData>,
        memsDataRequest: MemsDataRequest
    ): MutableList<String> {
        Logger.info(
            TAG,
            "buildLocationDataAsCsv",
            "sensorData size ${sensorData.size}"
        )
        val locationCsv: MutableList<String> = LinkedList()
        val stringBuilder = StringBuilder()
        val heading = "altitude,bearing,horizontalAccuracy,latitude,longitude,rawSpeed,sensorTime,systemTime"
        locationCsv.add(heading)

        sensorData.forEach { dataValue: LocationData ->
            if (dataValue.timeReceived >= memsDataRequest.intervalBeforeEventEnd && dataValue.timeReceived <= memsDataRequest.intervalAfterEventEnd) {
                stringBuilder.append(dataValue.altitude)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.bearing)
                stringBuilder.append(",")
                // accuracy fills the horizontalAccuracy column and speed the rawSpeed column; this
                // order must stay in step with the header.
                stringBuilder.append(dataValue.accuracy)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.latitude)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.longitude)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.speed)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.sensorTime)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.timeReceived)

                val row = stringBuilder.toString()
                locationCsv.add(row)
                // The builder is reused for every row, so resetting its length after each row
                // keeps rows from running together.
                stringBuilder.setLength(0)
                stringBuilder.trimToSize()
            }
        }
        return locationCsv
    }

    /**
     * Shared by the accelerometer and gyroscope queues, which use the same three axis layout.
     */
    private fun buildSensorCsv(
        sensorData: ConcurrentLinkedQueue<SensorData>,
        memsDataRequest: MemsDataRequest
    ): MutableList<String> {
        Logger.info(
            TAG,
            "buildSensorDataAsCsv",
            "sensorData size ${sensorData.size}"
        )
        val sensorDataCsv: MutableList<String> = LinkedList()
        val stringBuilder = StringBuilder()
        val heading = "axisX,axisY,axisZ,sensorTime,systemTime"
        sensorDataCsv.add(heading)

        sensorData.forEach { dataValue: SensorData ->
            if (dataValue.timeReceived >= memsDataRequest.intervalBeforeEventEnd && dataValue.timeReceived <= memsDataRequest.intervalAfterEventEnd) {
                stringBuilder.append(dataValue.xAxis)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.yAxis)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.zAxis)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.sensorTime)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.timeReceived)
                val row = stringBuilder.toString()
                sensorDataCsv.add(row)
                stringBuilder.setLength(0)
                stringBuilder.trimToSize()
            }
        }
        return sensorDataCsv
    }

    private fun buildBarometerCsv(
        sensorData: ConcurrentLinkedQueue<SensorData>,
        memsDataRequest: MemsDataRequest
    ): MutableList<String> {
        Logger.info(
            TAG,
            "buildBarometerDataAsCsv",
            "sensorData size ${sensorData.size}"
        )
        val sensorDataCsv: MutableList<String> = LinkedList()
        val stringBuilder = StringBuilder()
        val heading = "pressure,sensorTime,systemTime"
        sensorDataCsv.add(heading)

        sensorData.forEach { dataValue: SensorData ->
            if (dataValue.timeReceived >= memsDataRequest.intervalBeforeEventEnd && dataValue.timeReceived <= memsDataRequest.intervalAfterEventEnd) {
                // Pressure is read from xAxis; the other axes are not written.
                stringBuilder.append(dataValue.xAxis)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.sensorTime)
                stringBuilder.append(",")
                stringBuilder.append(dataValue.timeReceived)
                val row = stringBuilder.toString()
                sensorDataCsv.add(row)
                stringBuilder.setLength(0)
                stringBuilder.trimToSize()
            }
        }
        return sensorDataCsv
    }

    companion object {
        private const val TAG = "MDM"

        // Builds the CSV data for the request and hands it to the request's listener
        private fun buildAndSendMemsData(mainMemsDataManager: MemsDataManager, memsDataRequest: MemsDataRequest, isTripStopCall: Boolean) {
            Logger.info(TAG, "buildMemsData", "Begins")

            val locationCsv: MutableList<String> = mainMemsDataManager.buildLocationCsv(
                mainMemsDataManager.locationData,
                memsDataRequest
            )
            val accelerometerCsv: MutableList<String> = mainMemsDataManager.buildSensorCsv(
                mainMemsDataManager.accelerometerData,
                memsDataRequest
            )
            val gyroscopeCsv: MutableList<String> = mainMemsDataManager.buildSensorCsv(
                mainMemsDataManager.gyroscopeData,
                memsDataRequest
            )
            val barometerCsv: MutableList<String> = mainMemsDataManager.buildBarometerCsv(
                mainMemsDataManager.barometerData,
                memsDataRequest
            )
            // The magnetometer and activity tables carry only their header rows, as no such data
            // is buffered here.
            val magnetoCsv: MutableList<String> = arrayListOf("axisX,axisY,axisZ,sensorTime,systemTime")
            val activityCsv: MutableList<String> = arrayListOf(
                "systemTime,confidence,unknown,stationary,walking,running,automotive,cycling"
            )
            memsDataRequest.iMemsDataListener.onMemsDataReady(
                MemsSensorDataCsv(
                    locationCsv,
                    accelerometerCsv,
                    magnetoCsv,
                    gyroscopeCsv,
                    barometerCsv,
                    activityCsv
                )
            )

            // When the request came from stop(), clear containers now that this pending
            // event's CSV has been extracted, so they are not wiped before it is built.
            if (isTripStopCall) {
                Logger.info(TAG, "buildMemsData", "isTripStopCall resetting containers")
                // Clears after the listener call returns, so this request's data is already
                // extracted; the clear also empties the request queue.
                mainMemsDataManager.clearContainers()
            }
            Logger.info(TAG, "buildMemsData", "mems data sent")
        }
    }

}
