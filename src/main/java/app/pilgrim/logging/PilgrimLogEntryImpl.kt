/*
 * Holds one log entry's location, trigger, motion and notes in mutable fields. setLocationInfo
 * fills the coordinates and time that getLocation rebuilds into a FoursquareLocation.
 * setMotionStatus replaces trigger, motion and notes together, and addNote appends to the notes.
 * Trigger and motion start as null, and the battery-level and server-ping setters keep nothing.
 */
package app.pilgrim.logging

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.pilgrim.g0_2
import com.ixtaren.pilgrim.PilgrimLogEntry

class PilgrimLogEntryImpl(private val settings: g0_2) : PilgrimLogEntry {

    /**
     * Copied from the last non-null location; it stays 0 until then.
     */
    private var timestamp: Long = 0

    init {
        // The creation time is read but not kept; the location time starts at 0
        System.currentTimeMillis()
    }

    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    private var trigger: String? = null
    private var motion: String? = null
    private var notes: String? = null

    init {
        resetTrigger(null);
        resetMotion(null);
    }

    override fun setBatteryLevel(batteryLevel: Int) { }

    override fun setDidPingServer(didPingServer: Boolean) { }

    override fun getLocation(): FoursquareLocation {
        return FoursquareLocation(latitude, longitude).time(timestamp)
    }

    /**
     * A null location leaves the previous coordinates and time in place.
     */
    override fun setLocationInfo(location: FoursquareLocation?) {
        if (location != null) {
            val accuracy = location.accuracy
            latitude = location.lat
            longitude = location.lng
            timestamp = location.getTime()
        }
    }

    override fun getTrigger(): String? { return trigger }

    override fun getMotion(): String? { return motion }

    /**
     * Overwrites trigger, notes and motion as given, so a null argument clears the old value.
     */
    override fun setMotionStatus(
        trigger: String?,
        elapsedDurationSeconds: Double,
        motion: String?,
        notes: String?
    ) {
        settings.q()
        var stationaryTime = 0.0
        var movingTime = 0.0
        val stopDetect = settings.t()
        if (stopDetect != null) {
            stationaryTime = stopDetect.getLowThres().toDouble()
        }
        val stopDetect2 = settings.t()
        if (stopDetect2 != null) {
            movingTime = stopDetect2.getHighThres().toDouble()
        }
        this.trigger = trigger
        this.notes = notes
        this.motion = motion
    }

    /**
     * Null or empty notes are replaced by note; otherwise note is appended after a newline and a
     * space. For example, "a" followed by addNote("b") gives "a\n b".
     */
    override fun addNote(note: String?) {
        if (notes == null || notes?.isEmpty() == true) {
            notes = note
        } else {
            notes += "\n $note"
        }
    }

    fun resetTrigger(s: String?) {
        this.trigger = null
    }

    fun resetMotion(timestamp: String?) {
        this.motion = null
    }


    override fun toString(): String {
        var output = StringBuilder().toString()
        return output
    }
}
