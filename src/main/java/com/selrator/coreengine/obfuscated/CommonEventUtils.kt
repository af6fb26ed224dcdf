/*
 * Converts a detected EventInfo into the three record shapes the engine passes on:
 * CoreEngineEventInfo, TripEvent2 and EventSummary. It also trims time-ordered sensor and location
 * queues and writes collected data to an encrypted file. CoreEngineEventInfo and TripEvent2 get
 * start and end times as formatted strings in the device's current default zone. EventSummary
 * keeps only raw millisecond timestamps and stores sample speed and sensor readings as text. All
 * three render locations as "lat,lon" text. The object holds no state, so its methods can be
 * called in any order.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.coreengine.beans.CoreEngineEventInfo
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Queue
import java.util.TimeZone
import javax.crypto.CipherOutputStream

internal object CommonEventUtils {
    /**
     * The zone id is read on every call, so the same event converted after a zone change yields
     * different time strings. startDateTime and endDateTime keep the raw instants. Example:
     * startLatitude 12.5 and startLongitude 77.25 give the start location "12.5,77.25".
     */
    fun toCoreEngineEventInfo(
        eventInfo: EventInfo,
        eventType: Int,
        tripId: String
    ): CoreEngineEventInfo {
        return CoreEngineEventInfo().apply {
            eventConfidence = eventInfo.confidence
            setEventType(eventType)
            sampleSpeed = eventInfo.sampleSpeed
            eventStartTime = AppFileUtils.formatTime(
                eventInfo.startTime,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                TimeZone.getDefault().id
            )
            eventEndTime = AppFileUtils.formatTime(
                eventInfo.endTime,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                TimeZone.getDefault().id
            )
            startDateTime = Date(eventInfo.startTime)
            endDateTime = Date(eventInfo.endTime)
            eventDuration = eventInfo.duration
            eventStartLocation = "${eventInfo.startLatitude},${eventInfo.startLongitude}"
            eventEndLocation = "${eventInfo.endLatitude},${eventInfo.endLongitude}"
            speedChange = eventInfo.speedChange.toDouble()
            milesDriven = eventInfo.milesDriven
            sensorStartReading = eventInfo.sensorStartReading.toDouble()
            sensorEndReading = eventInfo.sensorEndReading.toDouble()
            tripID = tripId
        }
    }

    /**
     * Copies the same fields as toCoreEngineEventInfo except the Date copies, and adds the event's
     * output array, the raw start and end timestamps and the caller's eventId.
     */
    fun toTripEvent(
        eventInfo: EventInfo,
        eventType: Int,
        tripId: String,
        eventId: String
    ): TripEvent2 {
        return TripEvent2().apply {
            eventConfidence = eventInfo.confidence
            sensorStartReading = eventInfo.sensorStartReading.toDouble()
            sensorEndReading = eventInfo.sensorEndReading.toDouble()
            tripID = tripId
            sampleSpeed = eventInfo.sampleSpeed
            speedChange = eventInfo.speedChange.toDouble()
            milesDriven = eventInfo.milesDriven
            eventStartTime = AppFileUtils.formatTime(
                eventInfo.startTime,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                TimeZone.getDefault().id
            )
            eventEndTime = AppFileUtils.formatTime(
                eventInfo.endTime,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                TimeZone.getDefault().id
            )
            eventStartLocation = "${eventInfo.startLatitude},${eventInfo.startLongitude}"
            eventEndLocation = "${eventInfo.endLatitude},${eventInfo.endLongitude}"
            eventDuration = eventInfo.duration
            setEventType(eventType)
            setOutputArray(eventInfo.outputArray)
            setStartTimestamp(eventInfo.startTime)
            setEndTimestamp(eventInfo.endTime)
            setEventId(eventId)
        }
    }

    /**
     * Sets no formatted time strings. Duration is widened to Double, while sample speed and both
     * sensor readings are stored as the toString() text of the source values.
     */
    fun toEventSummary(
        eventInfo: EventInfo,
        eventType: Int,
        tripId: String,
        eventId: String
    ): EventSummary {
        return EventSummary().apply {
            setDuration(eventInfo.duration.toDouble())
            setConfidence(eventInfo.confidence)
            setEventType(eventType)
            setSampleSpeed(eventInfo.sampleSpeed.toString())
            setStartTimestamp(eventInfo.startTime)
            setEndTimestamp(eventInfo.endTime)
            setStartLocation("${eventInfo.startLatitude},${eventInfo.startLongitude}")
            setEndLocation("${eventInfo.endLatitude},${eventInfo.endLongitude}")
            setSpeedChange(eventInfo.speedChange.toDouble())
            setMilesDriven(eventInfo.milesDriven)
            setSensorStartReading(eventInfo.sensorStartReading.toString())
            setSensorEndReading(eventInfo.sensorEndReading.toString())
            setTripId(tripId)
            setEventId(eventId)
        }
    }

    /**
     * Drops entries from the head while their sensorTime is at or before startTime, and stops at
     * the first newer entry. The queue must be ordered by sensorTime, or older entries behind a
     * newer one stay. Example: times 100, 200, 300 with startTime 200 leave only 300.
     */
    fun removeExpiredSensorData(startTime: Long, window: Queue<SensorData>) {
        if (window.isEmpty()) {
            return
        }
        var dataPoint = window.peek()
        while (dataPoint != null && dataPoint.sensorTime <= startTime) {
            window.poll()
            dataPoint = window.peek()
        }
    }

    /**
     * Same head trimming as removeExpiredSensorData, applied to location fixes by their
     * sensorTime.
     */
    fun removeExpiredLocations(startTime: Long, window: Queue<LocationData>) {
        if (window.isEmpty()) {
            return
        }
        var dataPoint = window.peek()
        while (dataPoint != null && dataPoint.sensorTime <= startTime) {
            window.poll()
            dataPoint = window.peek()
        }
    }

    /**
     * Writes collData through the encrypting stream. Any exception while creating directories,
     * creating the file or writing returns false. A failure on close is logged and also
     * returns false.
     */
    fun writeCollDataToFile(collData: String, filePath: String): Boolean {
        val flushFile = File(filePath)
        var cipherOutputStream: CipherOutputStream? = null
        try {
            // A path with no parent skips directory creation through the safe calls.
            if (flushFile.parentFile?.exists() == false) {
                flushFile.parentFile?.mkdirs()
            }

            if (!flushFile.exists()) flushFile.createNewFile()

            cipherOutputStream = CryptoFacade.openOutputStream(flushFile, false, 15)
            // The whole string goes out in one write, encoded as UTF-8 by Kotlin's default
            // toByteArray.
            cipherOutputStream!!.write(collData.toByteArray())
        } catch (e: Exception) {
            Logger.error(
                true,
                "CommonEventUtils",
                "writeAdvancedCollDataToFile",
                "Exception :" + e.localizedMessage
            )
            return false
        } finally {
            try {
                // Closing a CipherOutputStream finishes the cipher and writes its last block, so a
                // failed close can leave the file incomplete. A return inside finally replaces
                // whatever the try or catch returned.
                cipherOutputStream?.close()
            } catch (e: IOException) {
                Logger.error(
                    true,
                    "CommonEventUtils",
                    "writeAdvancedCollDataToFile",
                    "IOException :" + e.localizedMessage
                )
                return false
            }
        }
        return true
    }
}
